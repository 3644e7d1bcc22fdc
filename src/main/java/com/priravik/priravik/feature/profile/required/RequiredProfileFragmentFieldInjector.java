package com.priravik.priravik.feature.profile.required;

import app.analytics3.ProfileAnalytics;

/**
 * Assigns the injected fields of RequiredProfileFragment, one setter per field.
 */
public final class RequiredProfileFragmentFieldInjector {
    /** Sets the injected analytics field of RequiredProfileFragment. */
    public static void setFragmentFactory(
            RequiredProfileFragment instance, ProfileAnalytics fragmentFactory) {
        instance.profileAnalytics = fragmentFactory;
    }

    /** Sets the injected view model factory field of RequiredProfileFragment. */
    public static void setFragmentHelper(
            RequiredProfileFragment instance, RequiredProfileViewModelFactory fragmentHelper) {
        instance.viewModelFactory = fragmentHelper;
    }
}
