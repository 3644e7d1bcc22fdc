package app.interactor

import app.data.AuctionOfferStore
import app.data.UserSessionStore
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.auction.AuctionOffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implementation of AuctionInteractor for handling auction-related operations.
 *
 * Manages auction offers, acceptance/rejection logic, and listener notifications.
 *
 * @property serverApi API client for communicating with the backend
 * @property auctionRepository Repository for managing offer data locally
 * @property authDataRepository Repository for authentication and timestamps
 */
class AuctionInteractorImpl(
    private val serverApi: PriravikApi,
    private val auctionRepository: AuctionOfferStore,
    private val authDataRepository: UserSessionStore
) : BaseStorage(), AuctionInteractor {

    /**
     * Copy-on-write lets a listener add or remove listeners during notification without a
     * concurrent modification error.
     */
    private val listeners = CopyOnWriteArrayList<Releasable>()

    /**
     * Iteration holds the same lock as add and remove, so notification and registration never
     * interleave.
     */
    private fun notifyListeners(block: (Releasable?) -> Unit) {
        synchronized(listeners) {
            for (listener in listeners) {
                block(listener)
            }
        }
    }

    override fun addOffer(offer: AuctionOffer?) {
        offer?.let {
            // Stamps the offer with the session's last update divided by 1000, e.g. 1700000000123
            // becomes 1700000000.
            it.timestamp = authDataRepository.getLastUpdate() / 1000
            auctionRepository.addOffer(it)
            // Every registered listener is released after each published offer, not only those
            // tied to this offer.
            notifyListeners { listener -> listener?.release() }
        }
    }

    /**
     * Rejects an offer on a trip and removes it from the local store on success.
     *
     * @param tripId The ID of the trip
     * @param offerId The ID of the offer to reject
     * @return SuccessMessageResponse containing the result of the operation
     */
    override suspend fun rejectAuctionOffer(tripId: Long?, offerId: String?): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            // Without both ids no request is sent and the caller receives null.
            if (tripId == null || offerId == null) {
                null
            }
            else {
                val response = serverApi.declineOffer(tripId, offerId)
                // The local copy is removed only on a confirmed success; a failed or null response
                // leaves it in place.
                if (response?.success == true) {
                    auctionRepository.removeOffer(offerId)
                }
                response
            }
        }
    }

    override fun addListener(listener: Releasable?) {
        synchronized(listeners) {
            // Duplicate registrations are ignored, so each listener is released once per
            // notification.
            if (listener != null && !hasListener(listener)) {
                listeners.add(listener)
            }
        }
    }

    override suspend fun acceptAuctionOffer(tripId: Long?, offerId: String?): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            if (tripId == null || offerId == null) {
                null
            }
            else {
                val response = serverApi.acceptOffer(tripId, offerId)
                // The offer is marked accepted locally only after the server confirms success.
                if (response?.success == true) {
                    auctionRepository.withOffer(offerId) { offer -> offer.accepted = true.toString() }
                }
                response
            }
        }
    }

    override val auctionOffers: MutableList<AuctionOffer?> get() = auctionRepository.getOffers().toMutableList()

    /**
     * Unlike a rejection, this removes the offer locally with no server call and notifies
     * listeners.
     */
    override fun removeOffer(offerId: String) {
        auctionRepository.removeOffer(offerId)
        notifyListeners { listener -> listener?.release() }
    }

    fun hasListener(listener: Releasable?): Boolean {
        return listeners.contains(listener)
    }

    override fun removeListener(listener: Releasable?) {
        synchronized(listeners) {
            listener?.let { listeners.remove(it) }
        }
    }

}
