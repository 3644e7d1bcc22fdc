package com.priravik.priravik.feature.trip.review;

/**
 * Returns the fully qualified class name of the review-trip view model.
 */
public final class ReviewTripViewModelNames {
    public static String viewModelClassName() {
        return "com.priravik.priravik.feature.trip.review.ReviewTripViewModel";
    }
}
