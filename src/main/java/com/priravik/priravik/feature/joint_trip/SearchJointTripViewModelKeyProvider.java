package com.priravik.priravik.feature.joint_trip;

/**
 * Supplies the search view model key, taken from SearchJointTripViewModelKey.
 */
public final class SearchJointTripViewModelKeyProvider implements of.a_2 {
    public static String get() {
        return ge.b_2.c(SearchJointTripViewModelKey.get());
    }
}
