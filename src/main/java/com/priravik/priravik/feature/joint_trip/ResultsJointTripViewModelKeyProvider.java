package com.priravik.priravik.feature.joint_trip;

/**
 * Supplies the results view model key, taken from ResultsJointTripViewModelKey.
 */
public final class ResultsJointTripViewModelKeyProvider implements of.a_2 {
    public static String get() {
        return ge.b_2.c(ResultsJointTripViewModelKey.get());
    }
}
