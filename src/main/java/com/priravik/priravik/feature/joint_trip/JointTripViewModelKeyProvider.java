package com.priravik.priravik.feature.joint_trip;

/**
 * Supplies the joint-trip view model key, taken from JointTripViewModelKey.
 */
public final class JointTripViewModelKeyProvider implements of.a_2 {
    public static String get() {
        return ge.b_2.c(JointTripViewModelKey.get());
    }
}
