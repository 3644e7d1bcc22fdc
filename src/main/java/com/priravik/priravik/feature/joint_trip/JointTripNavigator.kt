/*
 * Navigation actions for joint trips: opening the search with route points and a date, starting an
 * Intent, or showing a trip's details.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Intent
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Date

interface JointTripNavigator {
    fun openSearch(points: List<RoutePoint>?, date: Date?)
    fun openIntent(intent: Intent?)
    fun openTripInfo(tripInfo: JointTripInfo)
}
