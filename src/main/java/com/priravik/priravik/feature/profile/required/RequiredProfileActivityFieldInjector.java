/*
 * Static setter that assigns the given ProfileAnalytics straight to a RequiredProfileActivity's
 * profileAnalytics field, with no null check.
 */
package com.priravik.priravik.feature.profile.required;

import app.analytics3.ProfileAnalytics;

public final class RequiredProfileActivityFieldInjector {
    /** Sets the injected RequiredProfileActivity field. */
    public static void setActivityFactory(
            RequiredProfileActivity instance, ProfileAnalytics activityFactory) {
        instance.profileAnalytics = activityFactory;
    }
}
