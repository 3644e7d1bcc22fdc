/*
 * Returns the PaymentAccountViewModel class name as a key, and fails with an exception if the name
 * is null.
 */
package com.priravik.priravik.feature.payments.account;

import dagger.internal.Preconditions;


public final class PaymentAccountViewModelKeyProvider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(PaymentAccountViewModelName.getViewModelClassName());
    }
}
