package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.TrackOrder

/** Coroutine body launched from onCreate for a tracked order */
internal class TrackOrderLoader(private val activity: TripActivity, private val order: TrackOrder) {
    /** Passes the order to the activity's suspending handler */
    suspend fun load() {
        // Suspends until the activity's handler returns, so the launching coroutine stays active
        // for the whole call.
        activity.awaitTrackOrder(order)
    }
}
