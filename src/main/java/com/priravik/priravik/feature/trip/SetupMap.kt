/*
 * Sets up the map by asking the callbacks to center it with zero delay.
 */
package com.priravik.priravik.feature.trip

internal suspend fun TripActivity.setupMap() {
    callbacks.centerAfterDelay(0L)
}
