package com.priravik.priravik.feature.trip

import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.interactor.TripsInteractor
import app.model2.LoginResponse
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State of the trip screen (TripActivity): the current status of one trip, loaded by tripId from
 * the intent, and the one-shot events the screen observes. Built by the ViewModel factory from
 * TripViewModelKey with its constructor arguments.
 */
class TripViewModel(
    val tripsInteractor: TripsInteractor,
) : ScopedViewModel() {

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
    val ticket = MutableLiveData<Any?>()
    val detailsLiveData = MutableLiveData<Pair<Long, String?>>()
    val repeatOrderEvent = MutableLiveData<Boolean>()
    val tripInfo = MutableLiveData<Any?>()
    val carInfo = MutableLiveData<Any?>()
    val feedbackEvent = MutableLiveData<Long>()
    val errorEvent = MutableLiveData<String?>()
    val driverInfo = MutableLiveData<Any?>()
    val savingReviewEvent = MutableLiveData<Unit>()
    val reviewSavedEvent = MutableLiveData<Unit>()
    val showProgress = MutableLiveData<Boolean>()
    val doubleMessageResponse = MutableLiveData<Pair<Any?, Boolean>>()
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
    val auctionOffers = MutableLiveData<Any?>()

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
        return reloadTripFor(true)
    }

    fun reloadTripFor(showLoading: Boolean): Job = launch {
        if (showLoading) loadingState.postValue(true)
        try {
            loadTripStatusCoroutine()?.let { status = it }
            trackOrder.postValue(loadTrackOrder())
        } finally {
            if (showLoading) loadingState.postValue(false)
        }
    }

    suspend fun loadTrackOrder(): TrackOrder? = ApplyPriceToOrder(this).invoke(tripsInteractor.getTrackOrder(tripId))

    fun setPrice(price: String?) {
        if (price != null) lastPrice = price
    }

    fun refreshStatus(context: Context) {
        reloadTripFor(false)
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
    }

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
                tripsInteractor.cancelTrip(tripId)
                finishEvent.postValue(Unit)
            } catch (e: Exception) {
                errorMessage.postValue(e.message)
            } finally {
                loadingState.postValue(false)
            }
        }
    }

    fun requestCancelPenalty(offersCount: Int) {
        addTag("CancelPenalty")
    }

    fun postCancelResult(success: Boolean, takeOffer: Boolean) {
        if (success) finishEvent.postValue(Unit) else actionResult.postValue(null)
    }

    fun createTicketOrOpenExists() {
        detailsLiveData.postValue(tripId to null)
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

    fun declineOffer(offerId: String) {
        addTag("DeclineOffer")
    }

    fun acceptOffer(offerId: String) {
        addTag("AcceptOffer")
    }

    fun setBrariTix(id: Int, brariTix: String) {
        addTag("BrariTix")
    }

    fun cleanup() {
        tags.clear()
    }
}
