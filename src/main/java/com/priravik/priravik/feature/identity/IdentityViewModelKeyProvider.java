/*
 * Returns the view model key after a not-null check.
 */
package com.priravik.priravik.feature.identity;

public final class IdentityViewModelKeyProvider {
    public static String get() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(IdentityViewModelKey.get());
    }
}
