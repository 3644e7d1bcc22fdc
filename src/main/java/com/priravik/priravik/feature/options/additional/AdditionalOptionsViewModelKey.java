package com.priravik.priravik.feature.options.additional;

import dagger.internal.Preconditions;


/**
 * Returns the AdditionalOptionsViewModel class name as a key; checkNotNullFromProvides throws on a
 * null value.
 */
public final class AdditionalOptionsViewModelKey {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(AdditionalOptionsViewModelName.getViewModelClassName());
    }
}
