/*
 * Fixed class-name string that does not follow renames of the class.
 */
package com.priravik.priravik.feature.trip;

public final class TripViewModelName {

    public static String viewModelClassName() {
        return "com.priravik.priravik.feature.trip.TripViewModel";
    }
}
