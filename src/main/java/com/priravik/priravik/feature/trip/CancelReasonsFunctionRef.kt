/*
 * Exposes the activity's cancel-reasons screen as a one-argument function value that forwards each
 * penalty info unchanged.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.CancelTripPenaltyInfo

/** `showCancelReasons(Lcom/priravik/priravik/struct/CancelTripPenaltyInfo;)V` */
private class CancelReasonsFunctionRef(private val activity: TripActivity) :
    Function1<CancelTripPenaltyInfo, Unit> {
    override fun invoke(p1: CancelTripPenaltyInfo) {
        activity.showCancelReasons(p1)
    }
}
