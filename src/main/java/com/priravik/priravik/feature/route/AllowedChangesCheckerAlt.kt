/*
 * Makes the same per-index edit check with private fields: the last index reads canChangeLast, and
 * any other index, including 0, reads canChangeMiddle.
 */
package com.priravik.priravik.feature.route

import app.model.Trip
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.status.Status

class AllowedChangesCheckerAlt(
    private val points: ArrayList<RoutePointResponse>,
    private val request: Trip
) : Function1<Int, Boolean> {

    override fun invoke(ind: Int): Boolean {
        val lastIndex = ind == points.size - 1
        // Throws if the trip is not a Status.
        val allowedChanges = (request as Status).allowedChanges
        val result = allowedChanges?.run {
            if (lastIndex) canChangeLast else canChangeMiddle
        } ?: true
        return result
    }

}
