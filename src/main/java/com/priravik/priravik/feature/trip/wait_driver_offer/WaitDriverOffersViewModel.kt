/*
 * Publishes the driver offer for one ride to the UI through the offer LiveData. handleIntent must
 * run first: it reads the ride id from the intent, starts collecting that ride's offers in this
 * view model's scope and registers for trip updates, which onCleared removes. Both paths call
 * cancelOffer for the id and publish null when it does not return true. A trip update also fetches
 * one offer when none is held.
 */
package com.priravik.priravik.feature.trip.wait_driver_offer

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.TripsInteractor
import app.interactor.TripsListView
import app.interactor.WaitDriverOfferRepository
import app.model.Trip
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.WaitDriverOffer
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ordering.RideIdExtractor

class WaitDriverOffersViewModel(
    private val tripsInteractor: TripsInteractor,
    private val waitDriverOffersInteractor: WaitDriverOfferRepository
) : ScopedViewModel() {
    private val mutableOffer = ObserverTrackingLiveData<WaitDriverOffer>()
    val offer: LiveData<WaitDriverOffer> = mutableOffer

    /**
     * Stays null until handleIntent finds an id, and while null every trip update is ignored.
     */
    private var tripId: Long? = null

    private val tripsObserver = object : TripsListView {
        override fun onTripsLoaded(trips: List<Trip>?) {
            // The observer callback can't suspend, so the handling is launched in this view
            // model's scope.
            launch {
                handleTripUpdated(trips ?: listOf())
            }
        }
    }

    private suspend fun handleTripUpdated(trips: List<Trip>) {
        // Matches the trip whose endTime equals the stored ride id.
        val trip = trips.firstOrNull { tripId != null && it.endTime == tripId } ?: return

        val offerCancelled = waitDriverOffersInteractor.cancelOffer(tripId)
        if (offerCancelled != true) {
            // LiveData.value may only be set on the main thread, and postValue queues the write
            // from other threads.
            if (AppUtils.isMainThread()) {
                mutableOffer.value = null
            } else {
                mutableOffer.postValue(null)
            }
            return
        }

        // An offer already published is kept, so only an empty state leads to a fetch.
        if (mutableOffer.value != null) return

        // first() suspends until the flow emits one offer, then stops collecting.
        val offer = waitDriverOffersInteractor.observeOffers(
            trip.endTime, WaitDriverOffer.PanelType.Sheet
        ).first()

        if (AppUtils.isMainThread()) {
            mutableOffer.value = offer
        } else {
            mutableOffer.postValue(offer)
        }
    }

    fun handleIntent(intent: Intent?) {
        val id = RideIdExtractor.getRideId(intent)
        // An id of -1 means the intent carries no ride, so nothing is observed or registered.
        if (id.toLong() != -1L) {
            tripId = id.toLong()
            observeOffer(
                id.toLong(),
                WaitDriverOffer.PanelType.Sheet,
                mutableOffer
            )
            tripsInteractor.addTripsUpdatesObserver(tripsObserver)
        }
    }

    override fun onCleared() {
        tripsInteractor.removeTripsUpdatesObserver(tripsObserver)
        super.onCleared()
    }

    private fun observeOffer(
        tripId: Long,
        panelType: WaitDriverOffer.PanelType,
        liveData: MutableLiveData<WaitDriverOffer>
    ) {
        // Collection runs in this view model's scope, and each emission checks cancelOffer again
        // before publishing.
        waitDriverOffersInteractor.observeOffers(tripId, panelType).onEach {
            var offer: WaitDriverOffer? = it
            val offerCancelled = waitDriverOffersInteractor.cancelOffer(tripId)
            if (offerCancelled != true) {
                offer = null
            }

            if (AppUtils.isMainThread()) {
                liveData.value = offer
            } else {
                liveData.postValue(offer)
            }
        }.launchIn(this)
    }
}
