package com.priravik.priravik.feature.trip.review;

import dagger.internal.Preconditions;

/**
 * Supplies the review-trip view-model class name as a key, passed through Dagger's null check for
 * provides methods.
 */
public final class ReviewTripViewModelKey {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(ReviewTripViewModelNames.viewModelClassName());
    }
}
