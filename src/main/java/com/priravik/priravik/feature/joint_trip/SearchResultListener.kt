/*
 * Receives the route points and the date that a search form submits; either may be null.
 */
package com.priravik.priravik.feature.joint_trip

import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Date

interface SearchResultListener {
    fun onRoutePointsSelected(routePoints: List<RoutePoint>?, date: Date?)
}
