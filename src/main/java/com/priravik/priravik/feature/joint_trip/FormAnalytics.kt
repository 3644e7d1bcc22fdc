/*
 * Declares the analytics calls made by the joint trip search form: clicks on and changes to the
 * city and time fields, driver offers shown in the app or on the site, and opening and submitting
 * the search.
 */
package com.priravik.priravik.feature.joint_trip

import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Date

interface FormAnalytics {

    fun logCityFromChanged(point: RoutePointResponse?)
    fun logTimeShown()
    fun logSiteDriverShown(udid: String)
    fun logCityToChanged(point: RoutePointResponse?)
    fun logAppDriverShown(udid: String)
    fun logSearchClicked(points: List<RoutePoint>, date: Date?)
    fun logWhereClicked()
    fun logWhenceClicked()
    fun logTimeClicked()
    fun logSearchOpened()

}
