/*
 * Declares the single injection entry point that ReviewTripActivityBase casts its component to.
 */
package com.priravik.priravik.feature.trip.review;

public interface ReviewTripActivityInjector {
    void inject(ReviewTripActivity activity);
}
