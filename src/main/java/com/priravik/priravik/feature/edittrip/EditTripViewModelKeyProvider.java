package com.priravik.priravik.feature.edittrip;

import ge.b_2;

import of.a_2;

/**
 * Supplies the lookup key for the edit-trip view model, taken from EditTripViewModelKey.
 */
public final class EditTripViewModelKeyProvider implements a_2 {
    public static String get() {
        return b_2.c(EditTripViewModelKey.get());
    }
}
