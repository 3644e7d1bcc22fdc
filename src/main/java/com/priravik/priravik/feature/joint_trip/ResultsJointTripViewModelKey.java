/*
 * Returns the fully qualified view model class name as a constant key.
 */
package com.priravik.priravik.feature.joint_trip;

public final class ResultsJointTripViewModelKey {
    public static String get() {
        return "com.priravik.priravik.feature.joint_trip.ResultsJointTripViewModel";
    }
}
