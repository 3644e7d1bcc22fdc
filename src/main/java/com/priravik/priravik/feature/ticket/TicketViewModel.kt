/*
 * Backs a support-ticket screen by turning launch arguments and server data into LiveData streams
 * for the UI: title, messages, footer, bound trip, visibility flags and one-shot actions.
 * Initialization reads the Bundle, checks for pending trips to decide editability and resolves the
 * bound trip from the memory cache or the trips API. It then loads messages once for a new ticket,
 * or starts a polling loop for an existing one. Sending or rating cancels the poll and restarts it
 * after the server answers. callContact and callTo share callContactResponse, so a non-direct call
 * needs callContact first.
 */
package com.priravik.priravik.feature.ticket

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.interactor.AuthInteractor
import app.interactor.CallContactsInteractor
import app.interactor.SettingsRepository as SettingsInteractor
import app.interactor.TicketInteractor
import app.interactor.TicketTypesInteractor
import app.interactor.TripsApi
import app.common.toStatusList
import app.model.BoundTripInfo
import app.model.Trip
import app.model.TicketMessageGson
import storage.KeyValueStore
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.AlertLevels
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.Ticket
import com.priravik.priravik.struct.TicketMessage
import com.priravik.priravik.struct.TicketMessagesResponse
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.StringExtension
import debug.DebugKey
import debug.DebugManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Bundle supplies the ticket, its type, the bound ride id and the new_ticket and from_trip
 * flags. memoryCache is not stored and is read only during initialization, to find the bound trip.
 */
class TicketViewModel(
    memoryCache: KeyValueStore,
    private val authInteractor: AuthInteractor,
    private val ticketMessagesInteractor: TicketInteractor,
    private val ticketsInteractor: TicketTypesInteractor,
    private val tripsInteractor: TripsApi,
    private val tripContactsInteractor: CallContactsInteractor,
    private val settingsInteractor: SettingsInteractor,
    private val debugManager: DebugManager,
    args: Bundle
) : ScopedViewModel() {

    /**
     * Posted only when sendMessage gets a null result from the interactor.
     */
    private val _finishLiveData: ObserverTrackingLiveData<Unit> = ObserverTrackingLiveData()
    val finishLiveData: LiveData<Unit> = _finishLiveData

    private val _loadingDataLive = MutableLiveData<Boolean>()
    val loadingDataLive: LiveData<Boolean> = _loadingDataLive

    private val _sendingLiveData = MutableLiveData<Boolean>(false)
    /**
     * distinctUntilChanged keeps the failure path and the success path, which both post false,
     * from notifying observers twice with the same value.
     */
    val sendingLiveData: LiveData<Boolean> = _sendingLiveData.distinctUntilChanged()

    private val ticketLiveData = MutableLiveData<Ticket>()

    /**
     * newTicket is read each time the ticket changes. After a first successful send clears it, the
     * title switches from the type name to the number, e.g. id 42 gives "№ 42"; a null id gives "№
     * ".
     */
    val titleLiveData: LiveData<String> = ticketLiveData.map {
        return@map if (newTicket) it.typeName ?: "" else "№ ${it.id ?: ""}"
    }

    private val _ticketMessagesLiveData = MutableLiveData<TicketMessagesData>()
    val ticketMessagesLiveData: LiveData<TicketMessagesData> = _ticketMessagesLiveData

    private val _ticketFooterLiveData = MutableLiveData<TicketFooterData>()
    val ticketFooterLiveData: LiveData<TicketFooterData> = _ticketFooterLiveData

    private val _messagesResultLiveData: ObserverTrackingLiveData<Pair<Boolean, String?>> = ObserverTrackingLiveData()
    val messagesResultLiveData: LiveData<Pair<Boolean, String?>> = _messagesResultLiveData


    private val _ratingDoneLiveData = MutableLiveData<Unit>()
    val ratingDoneLiveData: LiveData<Unit> = _ratingDoneLiveData


    private val _refreshOnceLiveData: ObserverTrackingLiveData<Unit> = ObserverTrackingLiveData()
    val refreshOnceLiveData: LiveData<Unit> = _refreshOnceLiveData


    private val _boundTrip = MutableLiveData<Pair<BoundTripInfo?, Boolean?>>()
    val boundTripLiveData: LiveData<Pair<BoundTripInfo?, Boolean?>> = _boundTrip

    /**
     * Recomputed whenever the bound trip changes; the pair is (canCall, canChat), both false when
     * no trip is bound.
     */
    val boundTripFlagsLiveData: LiveData<Pair<Boolean, Boolean>> = boundTripLiveData.map { pair ->
        return@map calculateVisibleFlags(pair.first)
    }


    private val ratingResultMutableLiveData: ObserverTrackingLiveData<Pair<Boolean, String?>> = ObserverTrackingLiveData()
    val ratingResultLiveData: LiveData<Pair<Boolean, String?>> = ratingResultMutableLiveData


    private val _selectBoundRideActionLiveData: MutableLiveData<Long> = MutableLiveData()
    val selectBoundRideActionLiveData: LiveData<Long> = _selectBoundRideActionLiveData

    private val removeTripAction: ObserverTrackingLiveData<Pair<Long, Boolean>> = ObserverTrackingLiveData()
    val removeTripActionLiveData: LiveData<Pair<Long, Boolean>> = removeTripAction

    private val callPhoneTo = ObserverTrackingLiveData<String>()
    val callPhoneToLiveData: LiveData<String> = callPhoneTo

    private val callPhoneToUri = ObserverTrackingLiveData<String>()
    val callPhoneToUriLiveData: LiveData<String> = callPhoneToUri

    private val callPhoneToMessage = ObserverTrackingLiveData<String>()
    val callPhoneToMessageLiveData: LiveData<String> = callPhoneToMessage

    /**
     * newTicket and fromTrip are vars because sendMessage clears both after the first server
     * reply. canEdit stays false until hasPendingTrips returns, so canEditLiveData reads false
     * before that.
     */
    private var newTicket: Boolean
    private var canEdit = false
    private val ticketTypeExtra: KeyValue?
    private var callContactResponse: CallContactResponse? = null
    private var fromTrip: Boolean
    /**
     * Holds the one polling loop; startRefreshMessages and cancelRefresh are the only places that
     * replace or clear it.
     */
    private var refreshJob: Job? = null

    init {
        _loadingDataLive.value = true

        ticketTypeExtra = args.getParcelable("ticket_type_extra")
        fromTrip = args.getBoolean("from_trip_extra", false)
        // new_ticket defaults to true, so a passed ticket is used only when the caller sets it to
        // false explicitly.
        newTicket = args.getBoolean("new_ticket", true)

        var ticket: Ticket? = args.getParcelable("ticket_extra")
        if (ticket != null && newTicket) {
            ticket = null
        }
        // Any ticket passed for a new ticket is dropped, and a fresh Ticket is built from the type
        // extra, which may itself be null.
        ticket = ticket ?: Ticket(ticketTypeExtra)
        ticketLiveData.value = ticket

        launch {
            val hasTrip = tripsInteractor.hasPendingTrips()
            canEdit = hasTrip

            // containsKey is checked because getLong returns 0 for a missing key; a missing key
            // gives null and skips any trip lookup.
            val boundRideId = (if (args.containsKey("bound_ride_id_extra"))
                args.getLong("bound_ride_id_extra")
            else{
                null
            })

            val displayingTrip = if (boundRideId != null) {
                // Only Status entries in the cached "Trips" list are searched. A -1 id never
                // matches, and any miss is fetched from tripsInteractor on the IO dispatcher.
                val trips: List<Status>? = (memoryCache.get("Trips") as? List<*>)?.filterIsInstance<Status>()
                trips?.find { it.getId() == boundRideId && boundRideId !=-1L }?.let { mapTrip(it) }
                    ?: withContext(Dispatchers.IO) {
                        mapTrip(tripsInteractor.getTrip(boundRideId))
                    }
            } else {
                null
            }
            displayingTrip?.let {
                // The second value is the edit flag at this moment; nothing is posted when no trip
                // could be mapped.
                _boundTrip.postValue(Pair(it, canEditLiveData()))
            }


            if (newTicket) {
                // no usable bound trip for an editable new ticket
                if (canEditLiveData() && (displayingTrip == null || displayingTrip.getId() == -1L)) {
                    _ratingDoneLiveData.postValue(Unit)
                }
                // A new ticket has no server id yet, so it gets a single load that ends the
                // loading state with an empty list; polling starts only after a send.
                loadTicketMessages()
            } else {
                startRefreshMessages()
            }
        }
    }

    private fun reportError(th: Throwable) {
        super.handleError(th)
    }

    /**
     * Editing is allowed only for a screen not opened from a trip and only while pending trips
     * exist; e.g. fromTrip true gives false whatever canEdit is.
     */
    private fun canEditLiveData() =
        !fromTrip && canEdit

    private fun cancelRefresh() {
        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * Cancelling first keeps a second loop from running beside the first.
     */
    private fun startRefreshMessages() {
        cancelRefresh()
        refreshJob = launch(Dispatchers.IO) {
            while (isActive) {
                // loadTicketMessages launches its own coroutine and returns at once, so the delay
                // starts without waiting for the load to finish.
                loadTicketMessages()
                val refreshInterval = (debugManager.get<Long>(DebugKey.REFRESH_INTERVAL)) ?: 10
                // The interval comes from a debug setting and defaults to 10, i.e. 10000 ms
                // between loads.
                delay(TimeUnit.SECONDS.toMillis(refreshInterval))
            }
        }
    }

    /**
     * Fetches data only for a logged-in user and a ticket with an id; otherwise it posts an empty
     * list with rating and commenting off. The ticket is re-posted only when the server's
     * lastUpdate differs, which avoids redundant title updates.
     */
    private fun loadTicketMessages() {
        launch(Dispatchers.IO) {
            val list = ArrayList<TicketMessage>()
            var result: TicketMessagesResponse? = null
            // The state of the ticket just read: a value posted below reaches ticketLiveData later.
            var closed = ticketLiveData.value?.isClosed ?: false
            try {
                if (authInteractor.isLoggedIn()) {
                    val ticket = ticketLiveData.value
                    val ticketId = ticket?.id
                    if (ticket != null && ticketId != null) {
                        ticketsInteractor.getTickets()?.find { it.id == ticketId }?.let {
                            if (ticketLiveData.value?.lastUpdate != it.lastUpdate)
                                ticketLiveData.postValue(it)
                            closed = it.isClosed
                        }

                        ticketMessagesInteractor.getTicketMessages(ticketId).let {
                            result = it
                            list.addAll(it.getMessages().orEmpty())
                        }
                    }
                }

                _loadingDataLive.postValue(false)


                // The footer text goes to one place only: with rating allowed it becomes
                // rateTicketText and the footer text is null; without rating it stays in the
                // footer.
                val ratingAllowed = result?.getFlags()?.getCanRating() ?: false
                val footerTitle = result?.getFooter()?.getTitle()
                val footerText = if (ratingAllowed) null else result?.getFooter()?.getText()
                val sendingAllowed = result?.getFlags()?.getCanComment() ?: false

                _ticketFooterLiveData.postValue(TicketFooterData(
                    title = footerTitle,
                    text = footerText,
                    canPostInClosedTicket = sendingAllowed,
                    allowBoundTrip = canEditLiveData(),
                    isTicketClosed = closed
                ))
                _ticketMessagesLiveData.postValue(TicketMessagesData(
                    messages = list,
                    rateTicket = ratingAllowed,
                    rateTicketText = if (ratingAllowed) result?.getFooter()?.getText() else null
                ))

            } catch (th: Exception) {
                // On any exception the screen still leaves the loading state and gets an empty
                // list with rating, commenting and trip binding off.
                reportError(th)
                _loadingDataLive.postValue(false)

                _ticketMessagesLiveData.postValue(TicketMessagesData(
                    messages = emptyList(),
                    rateTicket = false,
                    rateTicketText = null
                ))

                _ticketFooterLiveData.postValue(TicketFooterData(
                    title = null,
                    text = null,
                    canPostInClosedTicket = false,
                    allowBoundTrip = false,
                    isTicketClosed = ticketLiveData.value?.isClosed ?: false
                ))
            }

        }


    }

    /**
     * Handles two trip shapes. Status builds its route from the account city id, or -1 without a
     * city. ShortJointTrip joins its point addresses with arrows. Any other type, or null, gives
     * null.
     */
    private fun mapTrip(trip: Trip?): BoundTripInfo? {

        return if (trip is Status) {
            val city = authInteractor.getAccount().city
            BoundTripInfo(
                trip.getId(), StringExtension.fromHtml(trip.title
                    ?: ""), AppUtils.buildRouteText(city?.id ?: -1, trip.getRoute()),
                trip.getDateTime(), trip.getCanChat(), trip.getCanCall()
            )
        } else if (trip is ShortJointTrip) {

            val id = trip.getId()
            val name = StringExtension.fromHtml(trip.title ?: "")
            val route = trip.getPoints()?.map {
                return@map it.getAddress()
            }
            val formattedRoute = AppUtils.joinRouteWithArrows(route)
            val datetime = trip.getDateTime()
            val canChat = trip.getInfo()?.getCanChat()
            val canCall = trip.getInfo()?.getCanCall()
            BoundTripInfo(id, name, formattedRoute, datetime, canChat, canCall)
        } else {
            null
        }
    }

    /**
     * Flags show only for a ticket whose typeId, turned into a string, equals "6". A null typeId
     * becomes "null" and fails. E.g. canCall true and canChat false gives (true, false).
     */
    private fun calculateVisibleFlags(boundTrip: BoundTripInfo?): Pair<Boolean, Boolean> {
        return if (boundTrip == null) {
            Pair(false, false)
        } else {
            val canCall = boundTrip.getAllowCallToDriver() ?: false
            val canChat = boundTrip.getAllowChatToDriver() ?: false
            val ticketType = this.ticketLiveData.value
            return if ("6" == ticketType?.typeId.toString() && (canCall || canChat)) {
                Pair(canCall, canChat)
            } else {
                Pair(false, false)
            }
        }
    }

    /**
     * The bound trip id falls back to -1. Only the first call method is used, and the contact is
     * kept for callTo in both branches. A direct method emits its phone number; any other method
     * goes on to callTo.
     */
    fun callContact(contact: CallContactResponse, callToNumbers: Boolean) {
        val id = boundTripLiveData.value?.first?.getId() ?: -1L
        if (callToNumbers)
            tripContactsInteractor.removeCallContacts(id)
        val callTo = contact.getMethods()?.firstOrNull()
        callTo?.let {
            this.callContactResponse = contact
            if (it.isDirect) {
                // A direct method without a phone number emits nothing.
                callPhoneTo.setValue(it.getPhone() ?: return@let)
            } else {
                callTo()
            }
        }

    }

    /**
     * Does nothing without a bound trip; otherwise it clears the stored call contacts for that
     * trip before emitting its id.
     */
    fun selectBoundRide() {
        val id = boundTripLiveData.value?.first?.getId() ?: -1L
        if (id == -1L) return
        tripContactsInteractor.removeCallContacts(id)
        _selectBoundRideActionLiveData.value = id
    }

    /**
     * Polling stops while the rating is sent and resumes once the result is posted.
     */
    fun rateTicket(rating: String) {
        cancelRefresh()
        launch(Dispatchers.IO) {
            val ticketId = ticketLiveData.value?.id
            val result = ticketMessagesInteractor.rateTicket(ticketId, rating)
            _messagesResultLiveData.postValue(Pair(result.getSuccess(), result.getMessage()))
            startRefreshMessages()
        }
    }

    /**
     * Shows the sending state and pauses polling. It sends the message with the ticket id, type
     * and bound ride, where a ride id of -1 is sent as null.
     */
    fun sendMessage(message: String) {
        _sendingLiveData.value = true
        cancelRefresh()
        launch {
            val ticket = ticketLiveData.value
            val rideId = boundTripLiveData.value?.first?.getId()?.let {
                return@let if (it == -1L) null else it
            }
            val result = try {
                ticketMessagesInteractor.sendTicketMessage(
                    TicketMessageGson(ticket?.id, ticket?.typeId, message, rideId)
                )
            } catch (th: Exception) {
                reportError(th)
                _sendingLiveData.postValue(false)
                // Polling runs only for a ticket that exists on the server, so only that is resumed.
                if (!newTicket) startRefreshMessages()
                return@launch
            }

            if (result != null) {
                // After the first reply, the title switches to the number and trip binding can be
                // offered through canEditLiveData.
                newTicket = false
                fromTrip = false
                if (result.getTicketId() != null) {
                    // replace current id
                    ticketLiveData.value?.let {
                        it.copy(id = result.getTicketId() ?: it.id)
                    }?.let {
                        // Set at once (this runs on the main thread), so the poll started below reads the new id.
                        ticketLiveData.value = it
                    }
                }

                // A send result is reported on ratingResultLiveData, separate from the rating
                // result on messagesResultLiveData.
                ratingResultMutableLiveData.postValue(Pair(result.getSuccess(), result.getMessage()))
                startRefreshMessages()
            } else {
                // A null result ends the screen, and polling is not restarted.
                _finishLiveData.postValue(Unit)
            }
            _sendingLiveData.postValue(false)
        }
    }

    fun onRefreshOnce() {
        _refreshOnceLiveData.setValue(Unit)
    }

    /**
     * Needs a stored contact with a method and an order id; any missing piece ends it silently.
     * The stored contact is cleared, so a repeat call does nothing until callContact runs again.
     */
    fun callTo() {
        launch {
            val callContractResponse: CallContactResponse = callContactResponse ?: return@launch
            val callTo = callContractResponse.getMethods()?.firstOrNull() ?: return@launch
            val nominalOrderId = callContractResponse.getOrderId() ?: return@launch
            this@TicketViewModel.callContactResponse = null
            val tripId = boundTripLiveData.value?.first?.getId() ?: -1L
            // A method without a type is sent as an empty string, and a missing bound trip as -1.
            val result = tripsInteractor.callDriver(tripId, nominalOrderId.toString(), callTo.getType() ?: "")
            callPhoneToMessage.postValue(result?.getMessage())
            callTo.getDialNumber()?.let {
                if (it.isNotBlank()) {
                    // Blank dial numbers are skipped; others are Uri-encoded before being emitted.
                    callPhoneToUri.postValue(Uri.encode(it))
                }
            }

        }
    }

    fun resetBoundTrip() {
        // Clears the trip but keeps the current edit flag; boundTripFlagsLiveData then becomes
        // (false, false).
        _boundTrip.value = Pair(null, canEditLiveData())
    }

    /**
     * Like selectBoundRide, it does nothing without a bound trip and clears the trip's stored call
     * contacts before emitting; the false in the pair is fixed here.
     */
    fun removeTrip() {
        val id = boundTripLiveData.value?.first?.getId() ?: -1L
        if (id == -1L) return
        tripContactsInteractor.removeCallContacts(id)
        removeTripAction.setValue(Pair(id, false))
    }

    /**
     * Returns null for a null message. A server time of 0 counts as unknown and gives an offset of
     * 0.
     */
    fun formatMessageDate(message: TicketMessage?): String? {
        if (message == null)
            return null
        val serverTime = authInteractor.getServerTime().let {
            if (it.toLong() == 0L) null else
                it
        }
        // Message time is multiplied by 1000 before the server time is subtracted; e.g. time 100
        // and server time 90000 give 100000 - 90000 = 10000.
        val timeOffset = serverTime?.let { (message.getTime() ?: 0L) * 1000 - it.toLong() } ?: 0L
        val text = message.getText()?:""
        // A missing text becomes an empty string, and missing settings give a limit of 0.
        return AlertLevels.formatArrivalMessage(text,timeOffset,settingsInteractor.getPrimarySettings()?.arrivalDriverTimeLimit?:0)
    }
    /**
     * Ignores -1. A fetched trip that maps replaces the bound trip with the current edit flag; an
     * unmapped type leaves the bound trip unchanged.
     */
    fun loadBoundTrip(rideId:Long) {
        if (rideId == -1L) return
        launch(Dispatchers.IO) {
            mapTrip(tripsInteractor.getTrip(rideId))?.let {
                _boundTrip.postValue(Pair(it, canEditLiveData()))
            }
        }
    }
}
