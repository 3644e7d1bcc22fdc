/*
 * Holds auction offers and lets callers add, remove or act on one by its offer id.
 */
package app.data

import com.priravik.priravik.struct.auction.AuctionOffer

interface AuctionOfferStore {
    fun getOffers(): List<AuctionOffer>

    fun addOffer(offer: AuctionOffer)

    fun removeOffer(offerId: String)

    fun withOffer(offerId: String, action: (AuctionOffer) -> Unit)
}
