/*
 * Sends search results events to an AnalyticsSink. logResultsOpened reads the route points and
 * date back from the screen's argument Bundle under the keys extraPoints and extraDate.
 * logResultsShown keeps lastShownPosition between calls, so while one instance lives each position
 * is reported as shown at most once as the user scrolls forward. The other calls are stateless.
 */
package com.priravik.priravik.feature.joint_trip

import android.os.Bundle
import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.priravik.struct.SearchResultJointTrip
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Date

class SearchAnalyticsImpl(
    private val analytics: AnalyticsSink
) : SearchAnalytics {

    /**
     * Next position not yet reported as shown, so scrolling back does not log the same rows
     * again.
     */
    private var lastShownPosition = 0

    override fun logResultsOpened(args: Bundle?, count: Int) {
        // A missing key gives null. as? also turns a value that is not a Date into null, so absent
        // arguments only drop the matching parameters.
        val points: List<RoutePoint>? = args?.getParcelableArrayList("extraPoints")
        val date: Date? = args?.getSerializable("extraDate") as? Date
        analytics.logEventWithParams(
            "GDriveSearchResultsOpen",
            QueryParams.withParams(
                linkedMapOf(),
                points?.getOrNull(0)?.response?.cityId?.let { ("cityFrom" to it.toInt().toString()) },
                points?.getOrNull(1)?.response?.cityId?.let { ("cityTo" to it.toInt().toString()) },
                date?.let { "toDatetime" to date.time.toString() },
                "count" to count.toString()
            )
        )
    }

    /**
     * All three values are sent as decimal strings under fixed keys.
     */
    override fun logResultClicked(position: Int, count: Int, oid: Long) {
        analytics.logEventWithParams(
            "SearchGDriveClk",
            QueryParams.withParams(
                linkedMapOf(),
                "position" to position.toString(),
                "count" to count.toString(),
                "oid" to oid.toString()
            )
        )
    }

    override fun logResultsShown(offset: Int, items: List<SearchResultJointTrip>?) {
        // Logs every position from lastShownPosition through offset, inclusive. For example, after
        // offset 4 a call with offset 7 logs 5, 6 and 7. Position 4 is not logged again because
        // offset + 1 is stored.
        if (lastShownPosition < offset + 1) {
            for (i in lastShownPosition..offset) {
                val position = i
                if (position >= 0) {
                    // count is the whole list's size and is the same for every row in one call.
                    // oid is included only when the list has an item with an oid at that position;
                    // otherwise a null entry is passed.
                    analytics.logEventWithParams(
                        "SearchGDriveShw",
                        QueryParams.withParams(
                            linkedMapOf(),
                            "position" to position.toString(),
                            items?.let { "count" to items.size.toString() },
                            items?.getOrNull(position)?.oid?.let { "oid" to it.toString() }
                        )
                    )
                }
            }
            lastShownPosition = offset + 1
        }
    }

    /**
     * This is a plain event with no parameters, logged each time it is called.
     */
    override fun logCreateButtonClicked() {
        analytics.logEvent("GDriveSearchResultsCrtBtn")
    }

}
