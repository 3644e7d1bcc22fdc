package app.interactor

import app.model.Trip
import kotlinx.coroutines.Dispatchers
import com.priravik.base.R
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.Vector

class TripFieldsHandlerImpl(
    private val serverApi: PriravikApi,
    private val tariffsInteractor: TariffRepository,
    private val remoteConfigManager: RemoteConfigManager
) : TripFieldsHandler {

    private val coroutineScope =
        CoroutineScope(kotlinx.coroutines.SupervisorJob() + Dispatchers.IO + PrintingExceptionHandler())

    /**
     * Ids of trips whose already-out message was sent successfully; Vector synchronizes access,
     * and ids are only added, never removed.
     */
    private val alreadyLeavingTripIds = Vector<Long>()

    /**
     * Returns true only when all of these hold: the flag is "1", the id was not yet recorded,
     * there are fewer than two services (null counts as 0), the driver is found or the trip has
     * started, and no tariff is a carrier or fixed-price tariff.
     */
    private fun markAlreadyLeaving(trip: Status): Boolean {
        val isAlreadyLeaving =
            remoteConfigManager.getCachedString("enableAlreadyLeavingButton") == "1"

        var changed = false

        if (isAlreadyLeaving) {
            if (!alreadyLeavingTripIds.contains(trip.id)) {
                with(trip) {
                    if ((services?.size ?: 0) < 2) {
                        if ((isDriverFound || isTripStarted)) {
                            val hasService = tariffsInteractor.getTariffsByIds(tariffIds).any {
                                it.isCarrierTariff || it.isFixedPriceTariff
                            }
                            if (!hasService) {
                                // Removes any entry with the same action first, so repeated calls
                                // leave exactly one.
                                services?.removeAll { it.action == ChatAction.SendMessage.ACTION_IAM_OUT }
                                // A null list becomes an empty one before the entry is added.
                                services = services ?: arrayListOf()
                                services?.add(
                                    ServicesDialog(
                                        action = ChatAction.SendMessage.ACTION_IAM_OUT,
                                        label = R.string.IamAlreadyOut
                                    )
                                )
                                changed = true
                            }
                        }
                    }
                }
            }
        }

        return changed
    }

    override suspend fun handleTrip(trip: Trip): Trip {
        if (trip is Status) {
            // The changed flag is discarded; callers see the result through the same trip object
            // that is returned.
            markAlreadyLeaving(trip)
        }
        return trip
    }

    override suspend fun doAction(action: ChatAction): Boolean {
        return if (action is ChatAction.SendMessage) {
            val result = serverApi.sendTripMessage(action.tripId, action.textToChat)
            // Only a successful send records the id; after a failure the entry is added again on
            // the next handleTrip.
            if (result?.success == true) {
                alreadyLeavingTripIds.add(action.tripId)
            }
            result?.success == true
        } else false
    }

    /**
     * Prints the stack trace of any uncaught exception in the scope instead of passing it on.
     */
    private class PrintingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
