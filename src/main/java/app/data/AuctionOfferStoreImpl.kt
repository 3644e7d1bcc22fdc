/*
 * Keeps offers in a copy-on-write list, so reads can overlap writes from other threads. Readers
 * get clones, while withOffer hands out the stored instance.
 */
package app.data

import com.priravik.priravik.struct.auction.AuctionOffer
import java.util.concurrent.CopyOnWriteArrayList

class AuctionOfferStoreImpl : AuctionOfferStore {
    private val offers = CopyOnWriteArrayList<AuctionOffer>()

    /**
     * Clones each offer and reverses the list, so the newest added comes first; for example,
     * adding A then B returns [B, A].
     */
    override fun getOffers() = runCatching {
        offers.map { offer -> offer.clone() }
            .toMutableList()
            .apply { reverse() }
    }.getOrElse { ArrayList() }  // a new empty list when copying the offers fails

    /**
     * With duplicate ids, the first added match wins, and removeOffer drops only that one.
     */
    fun findOffer(offerId: String) = offers.find { it.offerId == offerId }

    override fun addOffer(offer: AuctionOffer) {
        offers.add(offer)
    }

    override fun removeOffer(offerId: String) {
        findOffer(offerId)?.let { offers.remove(it) }
    }

    override fun withOffer(offerId: String, action: (AuctionOffer) -> Unit) {
        // The action gets the stored offer, not a clone, so its changes stay in the list; an
        // unknown id does nothing.
        findOffer(offerId)?.let(action)
    }
}
