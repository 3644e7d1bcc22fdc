package com.priravik.priravik.feature.trip;

import keyencoding.ViewModelKeyEncoder;

import keys.ViewModelKeyProvider;

/**
 * The key is the encoded class name, so renaming the view model changes it.
 */
public final class TripViewModelKey implements ViewModelKeyProvider {

    public static String viewModelKey() {
        return ViewModelKeyEncoder.encode(TripViewModelName.viewModelClassName());
    }
}
