/*
 * Assigns the analytics field of TripsFragment from the given OrderDetailsListener, so that field
 * cannot be private.
 */
package com.priravik.priravik.feature.main.trips;

import app.analytics3.OrderDetailsListener;

public final class TripsFragmentMembersInjector {
    public static void injectFragment(TripsFragment tripsFragment, OrderDetailsListener orderDetailsListener) {
        tripsFragment.analytics = orderDetailsListener;
    }
}
