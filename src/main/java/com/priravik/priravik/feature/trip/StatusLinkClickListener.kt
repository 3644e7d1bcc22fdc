/*
 * Opens the status's URL when the view is clicked, with repeated clicks within 1000 ms throttled.
 */
package com.priravik.priravik.feature.trip

import android.view.View
import com.priravik.priravik.struct.status.Status
import app.order.flow.OrderTexts
import app.tariffs.widget.DebouncedClickListener

class StatusLinkClickListener(
        private val status: Status,
        private val activity: TripActivity
) : DebouncedClickListener(1000L) {
    override fun onThrottledClick(v: View?) {
        // A null URL is passed on as an empty string.
        OrderTexts.openUrl(status.url ?: "", activity)
    }
}
