package com.priravik.priravik.feature.trip.cancel.penalty;

import keyencoding.ViewModelKeyEncoder;

import keys.ViewModelKeyProvider;

/**
 * The key is the encoded class name, so moving or renaming the view model class changes it.
 */
public final class CancelTripPenaltyViewModelKey implements ViewModelKeyProvider {

    public static String viewModelKey() {
        return ViewModelKeyEncoder.encode(CancelTripPenaltyViewModelName.viewModelClassName());
    }
}
