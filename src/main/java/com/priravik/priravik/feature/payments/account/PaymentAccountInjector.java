/*
 * Injection entry point that PaymentAccountActivityBase casts its generated component to.
 */
package com.priravik.priravik.feature.payments.account;

public interface PaymentAccountInjector {
    void inject(PaymentAccountActivity activity);
}
