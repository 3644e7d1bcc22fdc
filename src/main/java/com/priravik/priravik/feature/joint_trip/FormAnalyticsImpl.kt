/*
 * Sends each search form interaction to an AnalyticsSink as a named event and keeps no state
 * between calls. Events without details go through logEvent. City changes, driver offers and the
 * search submission go through logEventWithParams, which gets its parameters from
 * QueryParams.withParams built on a fresh ordered map.
 */
package com.priravik.priravik.feature.joint_trip

import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Date

class FormAnalyticsImpl(
    private val analytics: AnalyticsSink
) : FormAnalytics {

    /**
     * The city id goes through toInt() before it becomes a string, so the value sent is its
     * integer form. If the point or its cityId is null, the cityFrom pair carries a null value.
     */
    override fun logCityFromChanged(point: RoutePointResponse?) {
        analytics.logEventWithParams(
            "GDriveSearchWhenceGd",
            QueryParams.withParams(
                linkedMapOf(),
                "cityFrom" to point?.cityId?.let { it.toInt().toString() },
            )
        )
    }

    override fun logTimeShown() {
        analytics.logEvent("GDriveSearchTimeGd")
    }

    /**
     * This uses the same event name as logAppDriverShown. Only the action parameter tells the two
     * apart: site here and app there.
     */
    override fun logSiteDriverShown(udid: String) {
        analytics.logEventWithParams(
            "bGDriveDriver",
            QueryParams.withParams(
                linkedMapOf(),
                "action" to "site",
                "udid" to udid,
            )
        )
    }

    /**
     * This mirrors logCityFromChanged with the destination key cityTo, and the same null handling
     * applies when no point or cityId is given.
     */
    override fun logCityToChanged(point: RoutePointResponse?) {
        analytics.logEventWithParams(
            "GDriveSearchWhereGd",
            QueryParams.withParams(
                linkedMapOf(),
                "cityTo" to point?.cityId?.let { it.toInt().toString() },
            )
        )
    }

    override fun logAppDriverShown(udid: String) {
        analytics.logEventWithParams(
            "bGDriveDriver",
            QueryParams.withParams(
                linkedMapOf(),
                "action" to "app",
                "udid" to udid,
            )
        )
    }

    /**
     * Index 0 of points is reported as cityFrom and index 1 as cityTo, and any later points are
     * ignored. A missing point or cityId yields a null entry instead of a pair. toDatetime is the
     * date's epoch milliseconds.
     */
    override fun logSearchClicked(points: List<RoutePoint>, date: Date?) {
        analytics.logEventWithParams(
            "GDriveSearchBtnSearchClk",
            QueryParams.withParams(
                linkedMapOf(),
                points.getOrNull(0)?.response?.cityId?.let { "cityFrom" to it.toInt().toString() },
                points.getOrNull(1)?.response?.cityId?.let { "cityTo" to it.toInt().toString() },
                date?.let { "toDatetime" to date.time.toString() },
            )
        )
    }

    override fun logWhereClicked() {
        analytics.logEvent("GDriveSearchWhereClk")
    }

    override fun logWhenceClicked() {
        analytics.logEvent("GDriveSearchWhenceClk")
    }

    override fun logTimeClicked() {
        analytics.logEvent("GDriveSearchTimeClk")
    }

    override fun logSearchOpened() {
        analytics.logEvent("GDriveSearchOpen")
    }
}
