/*
 * Holds a route's points, its path and its feed time texts for the order map.
 */
package com.priravik.priravik.feature.map

import android.location.Location

data class OrderMapRoute(val points: List<Location>,
                         val path: List<Location>,
                         val feedTimeTitle: String?,
                         val feedTimesSubtitle: String?) {

    /**
     * True only when both lists are empty and both texts are null, as in empty().
     */
    val isEmpty: Boolean
        get() = points.isEmpty() && path.isEmpty() && feedTimeTitle == null && feedTimesSubtitle == null

    companion object {

        fun empty(): OrderMapRoute = OrderMapRoute(emptyList(), emptyList(), null, null)
    }
}
