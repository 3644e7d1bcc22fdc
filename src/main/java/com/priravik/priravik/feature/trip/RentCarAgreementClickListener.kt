package com.priravik.priravik.feature.trip

import android.view.View
import app.common.openUrl
import app.tariffs.widget.DebouncedClickListener
import com.priravik.priravik.struct.status.Status

/**
 * The rent-car agreement button of the trip screen: opens the agreement document of the trip
 * (Status.rentCarAgreement()) in the in-app web view; a second tap within a second is ignored.
 */
internal class RentCarAgreementClickListener(
    private val status: Status,
    private val activity: TripActivity,
) : DebouncedClickListener(1000L) {
    override fun onThrottledClick(v: View?) {
        val url = status.rentCarAgreement()
        if (!url.isNullOrBlank()) {
            activity.openUrl(url)
        }
    }
}
