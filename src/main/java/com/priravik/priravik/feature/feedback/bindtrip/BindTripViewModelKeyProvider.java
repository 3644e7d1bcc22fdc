package com.priravik.priravik.feature.feedback.bindtrip;

/**
 * Supplies the bind-trip view model key, taken from BindTripViewModelKey.
 */
public final class BindTripViewModelKeyProvider implements of.a_2 {
    public static String get() {
        return ge.b_2.c(BindTripViewModelKey.get());
    }
}
