package com.priravik.priravik.feature.profile;

/**
 * Holds the view model class name used to build its key.
 */
public final class ProfileActivityViewModelName {
    /** Returns the fully qualified class name of the activity's view model. */
    public static String getViewModelName() {
        return "com.priravik.priravik.feature.profile.ProfileActivityViewModel";
    }
}
