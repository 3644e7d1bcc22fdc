/*
 * Wraps the search view model key in a not-null check that throws on a null provided value.
 */
package com.priravik.priravik.feature.joint_trip;

import dagger.internal.Preconditions;

public final class SearchJointTripViewModelKeyProvider {
    public static String get() {
        return Preconditions.checkNotNullFromProvides(SearchJointTripViewModelKey.get());
    }
}
