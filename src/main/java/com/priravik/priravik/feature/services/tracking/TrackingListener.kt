/*
 * Callbacks a ServiceHost receives from tracking: updated statuses, auction offers for a trip, and
 * trip failures, whose cause defaults to null.
 */
package com.priravik.priravik.feature.services.tracking

import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.auction.AuctionOffer
import com.priravik.priravik.struct.status.Status

interface TrackingListener : ServiceHost {
    fun onStatusesUpdated(statuses: List<Status>?)
    fun onOffersReceived(tripId: Long, offers: List<AuctionOffer>?)
    fun onTripsFailed(e: Throwable? = null)
}
