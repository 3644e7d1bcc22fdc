package com.priravik.priravik.feature.profile;


import dagger.internal.Preconditions;

/**
 * Key is derived from the view model class name, so renaming that class changes the key.
 */
public final class ProfileActivityViewModelKeyProvider {
    /** Returns the encoded key of the activity's view model. */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(ProfileActivityViewModelName.getViewModelName());
    }
}
