package com.priravik.priravik.feature.profile;

import keyproviders.ViewModelKeyProvider;

import encoding.ViewModelKeyEncoder;

/**
 * Key is derived from the view model class name, so renaming that class changes the key.
 */
public final class ProfileActivityViewModelKeyProvider implements ViewModelKeyProvider {
    /** Returns the encoded key of the activity's view model. */
    public static String getViewModelKey() {
        return ViewModelKeyEncoder.encode(ProfileActivityViewModelName.getViewModelName());
    }
}
