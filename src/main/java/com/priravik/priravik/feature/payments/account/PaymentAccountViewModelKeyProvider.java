package com.priravik.priravik.feature.payments.account;

import ge.b_2;

import of.a_2;

public final class PaymentAccountViewModelKeyProvider implements a_2 {
    /**
     * Key derived from the class name, so renaming the view model changes the key.
     */
    public static String getViewModelKey() {
        return b_2.c(PaymentAccountViewModelName.getViewModelClassName());
    }
}
