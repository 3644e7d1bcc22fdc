/*
 * Decides whether a trip qualifies for a wait-driver offer and publishes that offer through a
 * shared flow once its time interval has elapsed. isValidForOffer loads the trip and its tariff
 * category and applies the eligibility rules. getOffer takes an existing flow from offerFlows or
 * creates one, then launches a background coroutine that checks the offer, trip and eligibility,
 * waits and emits the offer or null. The bottom three overrides delegate to these methods under
 * the second interface's names.
 */
package app.interactor

import com.priravik.priravik.struct.WaitDriverOffer
import com.priravik.priravik.struct.status.Status
import app.data.WaitDriverOfferRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class WaitDriverOffersInteractorImpl(
    private val tariffsInteractor: TariffRepository,
    private val tripsInteractor: TripsApi,
    private val offersRepository: WaitDriverOfferRepository,
) : WaitDriverOffersInteractor, app.interactor.WaitDriverOfferRepository {
    /**
     * SupervisorJob keeps one failed offer coroutine from cancelling the others launched on this
     * scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Shared flows keyed by trip id followed by the panel type's value, as built in getOffer.
     */
    private val offerFlows = ConcurrentHashMap<String, MutableSharedFlow<WaitDriverOffer?>>()

    override suspend fun hasOffer(tripId: Long, type: WaitDriverOffer.PanelType): Boolean {
        return offersRepository.getWaitDriverOffer(type) != null
    }

    override suspend fun isValidForOffer(tripId: Long?): Boolean {
        if (tripId == null) return false
        // Returns false when the loaded trip is null or is not a Status.
        val status = tripsInteractor.loadTrip(tripId) as? Status ?: return false
        val allCategories = tariffsInteractor.getCategories()
        val tariffIds = status.tariffIds
        // Only the first matching tariff's category is used, and it is null when no tariff
        // matches.
        val category = tariffsInteractor.filterTariffs(allCategories, tariffIds).let {list-> list.firstOrNull() }
        val categoryId = category?.id

        // True only when a car is required, no car name is set yet, and the category found by id
        // has code "CAR"; every other case gives false.
        return if (status.isCarRequired && status.carName.isNullOrBlank()) {
            if (tariffsInteractor.getCategoryById(categoryId)?.categoryCode == "CAR") {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun getOffer(tripId: Long, type: WaitDriverOffer.PanelType): SharedFlow<WaitDriverOffer?> {
        val flowKey = "$tripId${type.value}"
        // replay = 1 hands the emitted value to collectors that subscribe later, and DROP_OLDEST
        // means emit never suspends.
        val offerFlow = offerFlows[flowKey] ?: MutableSharedFlow<WaitDriverOffer?>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        ).also { flow ->
            scope.launch {
                val offer = offersRepository.getWaitDriverOffer(type)
                val trip = tripsInteractor.loadTrip(tripId)
                // A missing offer, a missing trip or a failed eligibility check emits null without
                // any delay.
                if (offer != null && trip != null && isValidForOffer(tripId)) {
                    val currentSec = (System.currentTimeMillis() / 1000)
                    val inSec = trip.startTime

                    // Remaining part of the offer's interval, counted from the trip's timestamp
                    val diff: Long =
                        ((offer.timeInterval?.toIntOrNull() ?: 0) - (currentSec - inSec))
                    // With timeInterval "300", startTime 1000 and now 1100, diff is 300 - 100 =
                    // 200, so the offer is emitted after 200 s. An unparsable interval counts as
                    // 0, and a non-positive diff emits at once.
                    delay(diff * 1000)
                    flow.emit(offer)
                } else {
                    flow.emit(null)
                }
            }
        }
        // Callers get a read-only view, so only the launched coroutine emits into the flow.
        return offerFlow.asSharedFlow()
    }

    // The same three operations under the names the screens call them by
    // (app.interactor.WaitDriverOfferRepository: WaitDriverOffersViewModel, CancelReasonsViewModel).

    override suspend fun updateOfferType(tripId: Long, type: WaitDriverOffer.PanelType): Boolean? =
        hasOffer(tripId, type)

    override suspend fun cancelOffer(tripId: Long?): Boolean? = isValidForOffer(tripId)

    /**
     * Each call goes through getOffer's lookup for the same trip and type key.
     */
    override fun observeOffers(tripId: Long, type: WaitDriverOffer.PanelType): kotlinx.coroutines.flow.Flow<WaitDriverOffer?> =
        getOffer(tripId, type)
}
