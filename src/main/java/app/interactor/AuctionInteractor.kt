/*
 * Declares the auction-offer contract: a shared mutable offer list with add and remove, listener
 * registration, and suspending calls that accept or reject an offer for a trip.
 */
package app.interactor

import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.auction.AuctionOffer

interface AuctionInteractor {
    fun addListener(listener: Releasable?)

    suspend fun acceptAuctionOffer(tripId: Long?, offerId: String?): SuccessMessageResponse?

    val auctionOffers: MutableList<AuctionOffer?>

    fun addOffer(offer: AuctionOffer?)

    fun removeOffer(offerId: String)

    fun removeListener(listener: Releasable?)

    suspend fun rejectAuctionOffer(tripId: Long?, offerId: String?): SuccessMessageResponse?
}
