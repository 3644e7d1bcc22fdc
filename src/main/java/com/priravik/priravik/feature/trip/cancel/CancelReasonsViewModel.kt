/*
 * Loads the cancellation screen for one trip and publishes it through read-only LiveData: a
 * progress flag, a header, a delayed header icon, the reason list and an error message. init reads
 * the trip id from the extras, fetches the cancel reasons, then the trip status and details,
 * builds the header and finally publishes the reasons and hides progress. The header is either a
 * wait-driver offer panel kept up to date from a flow, or the response's own header with an
 * optional action button. Every write checks the thread, assigning directly on the main thread and
 * posting otherwise.
 */
package com.priravik.priravik.feature.trip.cancel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.CancelReasonsInteractor
import app.interactor.TripsApi
import app.interactor.WaitDriverOfferRepository
import app.model.CancelReasonsHeaderDataset
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.CancelReasonsResponse
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.WaitDriverOffer
import com.priravik.priravik.struct.status.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import order.action.OrderAction

class CancelReasonsViewModel(
    private val tripsInteractor: TripsApi,
    private val tripCancelReasonsInteractor: CancelReasonsInteractor,
    private val waitDriverOffersInteractor: WaitDriverOfferRepository
) : ScopedViewModel() {

    private val progressVisibleData = MutableLiveData<Boolean?>()

    private val headerContentData = MutableLiveData<CancelReasonsHeaderDataset?>()

    private val headerIconData = MutableLiveData<String?>()

    private val reasonsData = MutableLiveData<List<KeyValue>>()

    /**
     * Receives the server message when loading fails; it is null when the response itself is null.
     */
    private val errorEventData = ObserverTrackingLiveData<String?>()

    /**
     * Set only by init, and only when the loaded trip is a Status; the header building and
     * StatusSource both read it.
     */
    private var status: Status? = null
    private var trackOrder: TrackOrder? = null

    val progressVisible: LiveData<Boolean?> = progressVisibleData

    val headerContent: LiveData<CancelReasonsHeaderDataset?> = headerContentData

    val headerIcon: LiveData<String?> = headerIconData

    val reasons: LiveData<List<KeyValue>> = reasonsData

    val errorMessage: LiveData<String?> = errorEventData

    /**
     * Prefers the wait-driver offer panel and falls back to the response header only when no offer
     * is marked and cancelled.
     */
    private suspend fun updateHeaderContent(context: Context, header: CancelReasonsResponse.Header?) {
        // With no loaded status, the offer calls use trip id 0.
        val tripId = status?.id ?: 0L

        val offerUpdated = waitDriverOffersInteractor.updateOfferType(tripId, WaitDriverOffer.PanelType.InCancelPanel)

        // Comparing with true makes a null result behave like false, so the regular header is
        // used.
        if (offerUpdated == true) {
            val offerFound = waitDriverOffersInteractor.cancelOffer(tripId)
            if (offerFound == true) {
                // While a wait-driver offer is present it replaces the regular header
                waitDriverOffersInteractor.observeOffers(tripId, WaitDriverOffer.PanelType.InCancelPanel)
                    .onEach {
                        if (it != null) {
                            val title = context.getString(R.string.WaitDriverOfferTitle)
                            val description = context.getString(R.string.WaitDriverOfferDescriptionCancelOrder)
                            val buttonText = context.getString(R.string.WaitDriverOfferButtonCancelOrder)
                            setHeaderContent(CancelReasonsHeaderDataset("https://cdn.app.example/m/img/mascot/time.png", title, description, buttonText, OrderAction.WaitMore, null))
                        }else{
                            if (AppUtils.isMainThread()) {
                                headerContentData.value = null
                            } else {
                                headerContentData.postValue(null)
                            }
                        }
                    }
                    .launchIn(this)
                return
            }
        }

        if (header != null) {
            val iconUrl = header.iconUrl
            // A missing title or subtitle becomes an empty string.
            val title = header.title ?: ""
            val description = header.subtitle ?: ""
            val type = header.type
            val statusId = status?.id

            // The type code picks the button, action and payload together. For example, the
            // IncreasePrice code gives the speedUpSearch text, the IncreasePrice action and the
            // first status service of type SPEED_UP_SEARCH. Any other code gives null for all
            // three.
            val buttonTitle = when (type) {
                    OrderAction.IncreasePrice.code -> context.getString(R.string.speedUpSearch)
                    OrderAction.AddDestinationPoint.code -> context.getString(R.string.specify)
                    else -> null
                }
            val actionType = when (type) {
                    OrderAction.IncreasePrice.code -> OrderAction.IncreasePrice
                    OrderAction.AddDestinationPoint.code -> OrderAction.AddDestinationPoint
                    else -> null
                }
            val data: Any? = when (type) {
                    OrderAction.IncreasePrice.code -> status?.services?.firstOrNull { it.type == "SPEED_UP_SEARCH" }
                    // The payload here is the trip id, which is null if no status was loaded.
                    OrderAction.AddDestinationPoint.code -> statusId
                    else -> null
                }
            setHeaderContent(CancelReasonsHeaderDataset(iconUrl, title, description, buttonTitle, actionType, data))
        } else {
            if (AppUtils.isMainThread()) {
                headerContentData.value = null
            } else {
                headerContentData.postValue(null)
            }
        }
    }

    /**
     * LiveData only allows a direct assignment on the main thread. postValue hands the value to
     * the main thread, where only the latest posted value is delivered.
     */
    private fun setHeaderContent(data: CancelReasonsHeaderDataset?) {
        if (AppUtils.isMainThread()) {
            headerContentData.value = data
        } else {
            headerContentData.postValue(data)
        }
    }

    /** Back to the state before init: no header, icon or reasons. */
    fun reset() {
        // These are direct assignments, so reset must be called on the main thread.
        headerContentData.value = null
        headerIconData.value = null
        reasonsData.value = emptyList()
    }

    /**
     * After a 400 ms delay, copies the icon URL from the current header. If no header is set yet,
     * the icon becomes null.
     */
    fun updateHeaderIcon() {
        launch {
            delay(400)
            val iconUrl = headerContent.value?.iconUrl

            if (AppUtils.isMainThread()) {
                headerIconData.value = iconUrl
            } else {
                headerIconData.postValue(iconUrl)
            }
        }
    }

    /**
     * Each getStatus call reads the current field, so it returns null until init has loaded a
     * Status.
     */
    fun getStatusSource(): StatusSource {
        return object : StatusSource {
            override fun getStatus(): Status? {
                return status
            }
        }
    }

    fun init(context: Context, extras: Bundle?) {
        if (AppUtils.isMainThread()) {
            progressVisibleData.value = true
        } else {
            progressVisibleData.postValue(true)
        }
        // Missing extras or a missing key both give -1.
        val tripId = extras?.getLong("extraTripId", -1L) ?: -1L

        launch {
            val tripCancelReasonsResponse = tripCancelReasonsInteractor.getCancelReasons(tripId)
            // A null response or a success flag that is not true emits the message and stops
            // before any trip data is loaded.
            if (tripCancelReasonsResponse?.success != true) {
                if (AppUtils.isMainThread()) {
                    errorEventData.value = tripCancelReasonsResponse?.message
                } else {
                    errorEventData.postValue(tripCancelReasonsResponse?.message)
                }
                return@launch
            }


            // The status must be stored before the header is built, because updateHeaderContent
            // reads its id and services.
            val trip = tripsInteractor.getTrip(tripId)
            status = trip as? Status

            // This cast throws if getTripDetails returns a non-null value that is not a
            // TrackOrder.
            trackOrder = tripsInteractor.getTripDetails(tripId) as TrackOrder?


            updateHeaderContent(context, tripCancelReasonsResponse?.header)

            // Null reasons are published as an empty list.
            val reasonList = tripCancelReasonsResponse?.reasons ?: emptyList()

            if (AppUtils.isMainThread()) {
                reasonsData.value = reasonList
            } else {
                reasonsData.postValue(reasonList)
            }

            // Progress is hidden only after the header and reasons have been set.
            if (AppUtils.isMainThread()) {
                progressVisibleData.value = false
            } else {
                progressVisibleData.postValue(false)
            }
        }
    }

    /**
     * Lets a holder read the trip status on demand without keeping a reference to the status
     * itself.
     */
    interface StatusSource {
        fun getStatus(): Status?
    }
}
