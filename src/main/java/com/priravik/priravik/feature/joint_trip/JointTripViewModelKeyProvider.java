/*
 * Supplies the view model key through a not-null check on the provided value.
 */
package com.priravik.priravik.feature.joint_trip;

import dagger.internal.Preconditions;

public final class JointTripViewModelKeyProvider {
    public static String get() {
        return Preconditions.checkNotNullFromProvides(JointTripViewModelKey.get());
    }
}
