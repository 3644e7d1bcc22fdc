package com.priravik.priravik.feature.trip

import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.interactor.AuctionInteractor
import app.interactor.CancelTripInteractor
import app.interactor.Releasable
import app.interactor.TariffRepository
import app.interactor.TripsInteractor
import app.interactor.TripsListView
import app.model.Trip
import app.model2.LoginResponse
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.AlertLevels
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.Ticket
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SpeedUpResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RouteMeta
import com.priravik.priravik.struct.status.ServicesDialog
import app.speedup.SpeedUpMode
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.priravik.priravik.struct.auction.AuctionOffer
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State of the trip screen (TripActivity): the current status of one trip, loaded by tripId from
 * the intent, and the one-shot events the screen observes. Built by the ViewModel factory from
 * TripViewModelKey with its constructor arguments.
 */
class TripViewModel(
    val tripsInteractor: TripsInteractor,
    val cancelTripInteractor: CancelTripInteractor,
    val auctionInteractor: AuctionInteractor,
    private val api: PriravikApi,
    private val tariffs: TariffRepository,
    private val remoteConfig: RemoteConfigManager,
) : ScopedViewModel(), TripsListView {

    var tripId: Long = 0L
        private set

    /** The status last received for the trip; read by the screen once init has run. */
    lateinit var status: Status

    /** A price the user set for the order; applied to the track order until the server has it. */
    var lastPrice: String? = null

    /** The running payment, if any; the screen waits for it before it closes. */
    var paymentJob: Job? = null

    private val tags = mutableListOf<String>()

    // events the screen observes
    val enabledLiveData = MutableLiveData<Boolean>()
    val location = MutableLiveData<Location?>()
    val processingData = MutableLiveData<Boolean>()
    val loadingData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Any?>()
    val refreshLiveData = MutableLiveData<Unit>()
    val uiState = MutableLiveData<Any?>()
    val trackOrder = MutableLiveData<TrackOrder?>()
    val remainingRouteInfo = MutableLiveData<Pair<Int, Float>>()
    val loading = MutableLiveData<Boolean>()
    val tripStatus = MutableLiveData<Triple<Long, String?, Boolean>>()
    val backLiveData = MutableLiveData<Unit>()
    val ticket = MutableLiveData<Ticket>()
    val detailsLiveData = MutableLiveData<Pair<Long, KeyValue>>()
    val repeatOrderEvent = MutableLiveData<Boolean>()
    val tripInfo = MutableLiveData<Any?>()
    val carInfo = MutableLiveData<Any?>()
    val feedbackEvent = MutableLiveData<Long>()
    val errorEvent = MutableLiveData<String?>()
    val driverInfo = MutableLiveData<Any?>()
    val savingReviewEvent = MutableLiveData<Unit>()
    val reviewSavedEvent = MutableLiveData<Unit>()
    val showProgress = MutableLiveData<Boolean>()
    val doubleMessageResponse = MutableLiveData<Pair<SuccessDoubleMessageResponse?, Boolean>>()
    val priceDetails = MutableLiveData<Any?>()
    val driverPhoto = MutableLiveData<Pair<String?, String?>>()
    val waitingInfo = MutableLiveData<Any?>()
    val errorMessage = MutableLiveData<String?>()
    val actionResult = MutableLiveData<String?>()
    val callMethods = MutableLiveData<Triple<Long, Boolean, Boolean>>()
    val navigationEvent = MutableLiveData<Unit>()
    val buttonStateLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    val message = MutableLiveData<Pair<String?, Boolean>>()
    val navigationEventLiveData = MutableLiveData<Triple<Boolean, String?, String?>>()
    val destinationPanel = MutableLiveData<Boolean>()
    val profileHint = MutableLiveData<String?>()
    val review = MutableLiveData<Pair<Long, Boolean>>()
    val chatLiveData = MutableLiveData<Triple<Long, String?, String?>>()
    val finishEvent = MutableLiveData<Unit>()
    val auctionOffers = MutableLiveData<List<AuctionOffer>>()
    /** The server's cancellation terms (GET_CANCEL_TRIP_PENALTY_INFO); null shows the plain reasons panel. */
    val cancelPenalty = MutableLiveData<CancelTripPenaltyInfo?>()

    /** The options sheet of a repeat or return order (mapState) and the delivery details sheet (map). */
    data class DeliveryData(
        val isRepeat: Boolean,
        val name: String?,
        val comment: String?,
        val otherPhone: String?,
        val optionsList: List<Option>?,
        val deliveryInfo: DeliveryInfo?,
    )
    val mapState = MutableLiveData<DeliveryData>()
    val map = MutableLiveData<DeliveryData>()

    // state used by the coroutine helpers of this package
    val messageEvent = MutableLiveData<String?>()
    val loadingState = MutableLiveData<Boolean>()
    val locationData = MutableLiveData<Pair<Boolean, Boolean>>()
    val tripStateMutable = MutableLiveData<Unit>()
    var loginState: LoginResponse? = null

    /**
     * Reads the trip id from the intent and loads its status; null when the intent names no trip.
     */
    fun init(intent: Intent?): Job? {
        val id = intent?.getLongExtra("ride_id", 0L) ?: 0L
        if (id == 0L) return null
        tripId = id
        tripsInteractor.addTripsUpdatesObserver(this, true)
        auctionInteractor.addListener(offersListener)
        return reloadTripFor(true)
    }

    /**
     * The trips as the websocket (status, status_all_v1) or the updates loop bring them: a newer status of this trip redraws the
     * screen, and a changed state (a driver assigned, on his way...) asks where the driver is (TRACK_ORDER).
     */
    override fun onTripsLoaded(list: List<Trip>?) {
        val trip = list?.firstOrNull { it is Status && it.id == tripId } as? Status ?: return
        tripUpdates++
        val changed = ::status.isInitialized && status.statusCode != trip.statusCode
        showTrip(trip)
        if (changed) launch { postTrackOrder() }
    }

    /** Statuses drawn from the trips updates: a reload draws its stored copy only when none came while it read it. */
    private var tripUpdates = 0

    /** Draws a newer status of the trip; the first rating it carries means the review was saved (reviewSavedEvent). */
    private fun showTrip(trip: Status) {
        val reviewSaved = ::status.isInitialized && status.rating <= 0 && trip.rating > 0
        status = trip
        tripInfo.postValue(trip)
        if (reviewSaved) reviewSavedEvent.postValue(Unit)
    }

    override fun onCleared() {
        tripsInteractor.removeTripsUpdatesObserver(this)
        auctionInteractor.removeListener(offersListener)
        super.onCleared()
    }

    fun reloadTripFor(showLoading: Boolean): Job = launch {
        if (showLoading) loadingState.postValue(true)
        try {
            val updates = tripUpdates
            loadTripStatus()?.takeIf { updates == tripUpdates }?.let { showTrip(it) }
            offersListener.release()
            postTrackOrder()
        } finally {
            if (showLoading) loadingState.postValue(false)
        }
    }

    /** The driver's position and arrival time from the server (TRACK_ORDER), with the user's own price applied. */
    suspend fun loadTrackOrder(): TrackOrder? = tripsInteractor.getTripDetails(tripId, ApplyPriceToOrder(this))

    /** The screen moves the driver's car to the track order's position and shows the route still to go (minutes, km). */
    private suspend fun postTrackOrder() {
        val order = loadTrackOrder()
        trackOrder.postValue(order)
        remainingRouteInfo.postValue((order?.remainingTime ?: 0) to (order?.remainingDistance ?: 0f))
    }

    fun setPrice(price: String?) {
        if (price != null) lastPrice = price
    }

    /** Called on every drawn status: the panels follow it (a reload here would loop through tripInfo). */
    fun refreshStatus(context: Context) {
        updatePanels(context)
    }

    fun updateInitTrips(items: List<Any?>) {
        reloadTripFor(false)
    }

    fun addTag(tag: String) {
        tags.add(tag)
    }

    fun trackPanelClick(panel: String) {
        addTag(panel)
    }

    fun updatePanels(context: Context) {
        buttonStateLiveData.postValue(true to true)
        // The waiting panel: while the driver waits at the pickup, how long he waits for free (WaitTime, seconds).
        if (::status.isInitialized && status.isDriverArrived && status.isActive()) {
            waitingInfo.postValue(AlertLevels.formatWaitTime(context, status.waitTime * 1000, forfeitWarning()))
        } else if (waitingInfo.value != null) {
            waitingInfo.postValue(null)
        }
    }

    /** The remote flag names the trip screen too: as on the driver-waiting alert, for a car tariff set to "1", "yes" or "true". */
    private fun forfeitWarning(): Boolean = tariffs.getCategoryById(status.tariffIds?.firstOrNull())?.categoryCode == "CAR" &&
        remoteConfig.getCachedString("showForfeitWarningOnTripAndConfirmDriverScreens").lowercase(Locale.ROOT) in setOf("1", "yes", "true")

    fun saveDriverLocation(location: Location?) {
        this.location.postValue(location)
    }

    fun editTrip(source: String?, canCollapse: Boolean) {
        tripStatus.postValue(Triple(tripId, source, canCollapse))
    }

    fun cancelTrip(reason: KeyValue?) {
        launch {
            loadingState.postValue(true)
            try {
                // CANCEL_ORDER with the chosen reason (none when the system cancels).
                val response = tripsInteractor.changeTripStatus(tripId, status.statusCode, reason)
                if (response?.success == true) {
                    // The trip as the server has it now (the interactor's refresh after the action writes back the stored one).
                    tripsInteractor.getTrip(tripId, true)
                    finishEvent.postValue(Unit)
                } else errorMessage.postValue(response?.message)
            } catch (e: Exception) {
                errorMessage.postValue(e.message)
            } finally {
                loadingState.postValue(false)
            }
        }
    }

    fun requestCancelPenalty(offersCount: Int) {
        addTag("CancelPenalty")
        launch {
            val info = runCatching { cancelTripInteractor.getCancelTripPenalty(tripId, null) }.getOrNull()
            // A refusal (the trip is under way) shows its message instead of the penalty screen.
            if (info?.success == false) errorMessage.postValue(info.message) else cancelPenalty.postValue(info)
        }
    }

    /** The call button (and the SOS button, [takeOffer]): the call methods sheet of this trip opens. */
    fun postCancelResult(success: Boolean, takeOffer: Boolean) {
        callMethods.postValue(Triple(tripId, success, takeOffer))
    }

    /** A ticket about this trip: the type sheet opens first (backLiveData), its choice comes back in onChangeType. */
    fun createTicketOrOpenExists() {
        backLiveData.postValue(Unit)
    }

    fun prepareFavorite() {
        addTag("Favorite")
    }

    fun prepareDestinationChange() {
        destinationPanel.postValue(true)
    }

    fun prepareDelivery(isRepeat: Boolean) {
        repeatOrderEvent.postValue(isRepeat)
    }

    fun rateTrip(like: Boolean) {
        review.postValue(tripId to like)
    }

    fun handleReview(liked: Boolean) {
        rateTrip(liked)
    }

    /** The drivers' offers (ws offer add/del through the auction interactor) as the offers list shows them. */
    private val offersListener = object : Releasable {
        override fun release() = auctionOffers.postValue(auctionInteractor.auctionOffers.filterNotNull())
    }

    fun declineOffer(offerId: String) {
        addTag("DeclineOffer")
        launch {
            val response = auctionInteractor.rejectAuctionOffer(tripId, offerId)
            if (response?.success != true) errorMessage.postValue(response?.message)
            offersListener.release()
        }
    }

    fun acceptOffer(offerId: String) {
        addTag("AcceptOffer")
        launch {
            val response = auctionInteractor.acceptAuctionOffer(tripId, offerId)
            if (response?.success != true) errorMessage.postValue(response?.message)
            offersListener.release()
            reloadTripFor(false)
        }
    }

    fun setBrariTix(id: Int, brariTix: String) {
        addTag("BrariTix")
    }

    fun cleanup() {
        tags.clear()
    }

    // ---- members the screen (TripActivity and its listener classes) calls ----

    /** The services the user picked in the options dialog; setting them sends them to the server (SET_SERVICES). */
    @set:JvmName("setServicesValue")
    var services: List<Option>? = null
        set(list) {
            field = list
            launch {
                val response = tripsInteractor.updateTripServices(tripId, list)
                message.postValue(response?.message to (response?.success != true))
            }
        }

    /** Unread chat messages of the trip (badge on the chat button). */
    var pendingCount: Int = 0

    private val shownCounts = mutableMapOf<String, Int>()

    /** True while a tagged one-time view (a sheet per order) was shown fewer than once. */
    fun tagDefaultMaxShowCount(tag: String): Boolean {
        val count = shownCounts[tag] ?: 0
        if (count >= 1) return false
        shownCounts[tag] = count + 1
        return true
    }

    /** Distance in metres within which the driver marker snaps to the route. */
    fun getMaxCount(): Int = 50

    /** A deep link asks to edit the tariff (category, "?" = any) or the payment of the trip: EditTripActivity opens there. */
    fun onStatusChanged(category: String?, payment: Boolean) {
        editTrip(category, payment)
    }

    fun editTripComplete(success: Boolean) {
        if (success) reloadTripFor(false) else actionResult.postValue(null)
    }

    fun onAddressSelected(point: RoutePointResponse?) {
        if (point != null) prepareDestinationChange()
    }

    /** The edit screen of this trip; its result ends in editTripComplete. */
    fun getTripIntent(context: Context): Intent? =
        if (tripId == 0L) null else EditTripActivity.createIntent(context, tripId, null, false)

    /** The route of the trip: the callback gets (changed, points, meta) once it is known. */
    fun observeRoute(enabled: Boolean, callback: (Boolean, List<RoutePointResponse>, RouteMeta?) -> Unit) {
        if (!enabled) return
        launch {
            val points = status.getRoute()
            callback(points.isNotEmpty(), points, null)
        }
    }

    private var routeProcessed = false

    fun onRouteProcessed() {
        routeProcessed = true
    }

    suspend fun onMapTouched() {
        addTag("MapTouched")
    }

    fun onDialogHidden(context: Context) {
        addTag("DialogHidden")
    }

    fun isServiceDialogActionable(dialog: ServicesDialog?): Boolean = dialog != null

    /** A rating button of a services dialog: false when the screen must show the dialog itself. */
    fun handleRatingServiceButton(item: ServicesDialog, context: Context): Boolean = false

    /** The trip's visible "speed up the search" service, while the server offers one. */
    fun findSpeedUpSearchDialog(): ServicesDialog? =
        if (::status.isInitialized) status.servicesDialogs?.firstOrNull { it.type == "SPEED_UP_SEARCH" && it.isVisible } else null

    /** The speed-up choices (SPEED_UP_SEARCH); null when the server refuses, so the screen shows the plain dialog. */
    suspend fun getSpeedUpSearchDataset(): SpeedUpResponse? =
        runCatching { api.speedUpOrder(tripId) }.getOrNull()?.takeIf { it.success }

    /** Sends the chosen mode and, for a manual surcharge, its index (SPEED_UP_SEARCH_CONFIRM). */
    suspend fun speedUpSearchConfirm(mode: SpeedUpMode, addServiceData: Any?) {
        addTag("SpeedUp")
        val response = runCatching { api.speedUpOrderConfirm(tripId, mode.value, addServiceData) }.getOrNull()
        message.postValue(response?.message to (response?.success != true))
        reloadTripFor(false)
    }

    suspend fun callServiceToCurrentTrip(service: ServicesDialog?) {
        tripsInteractor.notifyTrip(tripId, service?.type ?: "service")
        reloadTripFor(false)
    }

    fun getSelectedTariff(): Tariff? = null

    fun getParticipantName(first: Boolean): String? = null

    fun setServices(list: List<Option>) {
        services = list
    }

    fun sendReceipt(email: String) {
        launch {
            doubleMessageResponse.postValue(runCatching { tripsInteractor.sendTripByEmail(tripId, email) }.getOrNull() to false)
        }
    }

    fun addWaitTime() {
        launch {
            val response = tripsInteractor.addWaitTime(tripId)
            message.postValue(response?.message to (response?.success != true))
            reloadTripFor(false)
        }
    }

    fun callContact(contactId: Any?, type: Any?) {
        launch {
            runCatching { tripsInteractor.callDriver(tripId, contactId.toString(), type.toString()) }
                .onFailure { errorMessage.postValue(it.message) }
        }
    }

    fun postDriverPhoto() {
        driverPhoto.postValue(status.driverPhoto to null)
    }

    fun pay2DriverPaid() {
        launch {
            tripsInteractor.notifyTrip(tripId, "paid")
            reloadTripFor(false)
        }
    }

    fun onTicketMethodClick() {
        createTicketOrOpenExists()
    }

    fun onChangeType(type: KeyValue) {
        detailsLiveData.postValue(tripId to type)
    }

    /** An offer's time ran out (the offers list's timer): it leaves the list; an expired offer can no longer be accepted. */
    fun selectOffer(offerId: String) {
        auctionInteractor.removeOffer(offerId)
    }

    fun recalculateTrip() {
        reloadTripFor(true)
    }

    fun toggleFavorite() {
        addTag("Favorite")
    }

    fun removeTripFromFavorites() {
        addTag("RemoveFavorite")
    }

    fun createFavorite(name: String, options: List<Option>?, deliveryInfo: DeliveryInfo?) {
        addTag("CreateFavorite")
    }

    fun sharePrice(price: String, context: Context) {
        setPrice(price)
        launch {
            price.toDoubleOrNull()?.let { tripsInteractor.updateTripPrice(tripId, it) }
            reloadTripFor(false)
        }
    }
}
