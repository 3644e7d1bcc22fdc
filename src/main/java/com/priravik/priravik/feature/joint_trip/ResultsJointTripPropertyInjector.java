/*
 * Writes the injected search analytics into the results fragment's analytics field.
 */
package com.priravik.priravik.feature.joint_trip;

public final class ResultsJointTripPropertyInjector {

    public static void injectAnalytics(ResultsJointTripFragment instance, SearchAnalytics value) {
        instance.analytics = value;
    }
}
