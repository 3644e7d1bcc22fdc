/*
 * Static setter that assigns the given ProfileAnalytics straight to a ProfileActivity's
 * profileAnalytics field, with no null check.
 */
package com.priravik.priravik.feature.profile;

import app.analytics3.ProfileAnalytics;

public final class ProfileActivityFieldInjector {
    /** Sets the injected ProfileActivity field. */
    public static void setActivityFactory(
            ProfileActivity instance, ProfileAnalytics activityFactory) {
        instance.profileAnalytics = activityFactory;
    }
}
