/*
 * Returns the fully qualified PaymentAccountViewModel class name as a fixed string.
 */
package com.priravik.priravik.feature.payments.account;

public final class PaymentAccountViewModelName {
    public static String getViewModelClassName() {
        return "com.priravik.priravik.feature.payments.account.PaymentAccountViewModel";
    }
}
