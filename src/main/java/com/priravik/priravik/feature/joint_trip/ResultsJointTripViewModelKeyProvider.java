/*
 * Wraps the results view model key in a not-null check that throws on a null provided value.
 */
package com.priravik.priravik.feature.joint_trip;

import dagger.internal.Preconditions;

public final class ResultsJointTripViewModelKeyProvider {
    public static String get() {
        return Preconditions.checkNotNullFromProvides(ResultsJointTripViewModelKey.get());
    }
}
