/*
 * Returns the view model key after a not-null check.
 */
package com.priravik.priravik.feature.feedback.bindtrip;

public final class BindTripViewModelKeyProvider {
    public static String get() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(BindTripViewModelKey.get());
    }
}
