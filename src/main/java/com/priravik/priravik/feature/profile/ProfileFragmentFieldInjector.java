/*
 * Static setter that assigns the given ProfileAnalytics straight to a ProfileFragment's
 * profileAnalytics field, with no null check.
 */
package com.priravik.priravik.feature.profile;

import app.analytics3.ProfileAnalytics;

public final class ProfileFragmentFieldInjector {
    /** Sets the injected ProfileFragment field. */
    public static void setFragmentFactory(
            ProfileFragment instance, ProfileAnalytics fragmentFactory) {
        instance.profileAnalytics = fragmentFactory;
    }
}
