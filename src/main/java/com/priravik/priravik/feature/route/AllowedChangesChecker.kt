/*
 * Decides whether the route point at a given index may be changed, using the allowed-changes flags
 * that the trip carries.
 */
package com.priravik.priravik.feature.route

import app.model.Trip
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.status.AllowedChangesResponse
import com.priravik.priravik.struct.status.Status

class AllowedChangesChecker(
    val points: ArrayList<RoutePointResponse>,
    val request: Trip
) : Function1<Int, Boolean> {

    override fun invoke(ind: Int): Boolean {
        val lastIndex: Boolean = ind == points.size - 1
        // The trip must also be a Status, or this cast throws.
        val allowedChanges: AllowedChangesResponse? = (request as Status).allowedChanges
        // With no allowed-changes data every index is editable. For example, with 3 points, index
        // 2 reads canChangeLast, while indices 0 and 1 read canChangeMiddle.
        return allowedChanges?.run {
            if (lastIndex) {
                canChangeLast
            } else {
                canChangeMiddle
            }
        } ?: true
    }

}
