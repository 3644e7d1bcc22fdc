package com.priravik.priravik.feature.trip.review;

import keys.ViewModelKeyEncoder;
import providers.ViewModelKeyProvider;

/**
 * Renaming the view model class changes this key unless the name string changes with it.
 */
public final class ReviewTripViewModelKey implements ViewModelKeyProvider {
    public static String viewModelKey() {
        return ViewModelKeyEncoder.encode(ReviewTripViewModelNames.viewModelClassName());
    }
}
