package com.priravik.priravik.feature.edittrip;

import ge.b_2;

import of.a_2;

/**
 * Supplies the tariffs view model key, taken from EditTripTariffsViewModelKey.
 */
public final class EditTripTariffsViewModelKeyProvider implements a_2 {
    public static String get() {
        return b_2.c(EditTripTariffsViewModelKey.get());
    }
}
