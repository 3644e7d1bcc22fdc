/*
 * Drives a support screen: it loads and periodically refreshes a trip's tickets, opens single
 * tickets, works out which ticket type and trip id a new ticket should use, and handles calls to a
 * trip's contacts. Each action posts its result into a private MutableLiveData that the screen
 * observes through a read-only LiveData. Interactor work runs in coroutines, mostly on
 * Dispatchers.IO, so those results are posted rather than set. The bound trip id, the pending call
 * contact and the active-trip flag are shared across methods, so bindTrip or onCallContact should
 * run before unbindTrip and callTo act on a real trip. Deep links enter through handleIntent.
 */
package com.priravik.priravik.feature.feedback

import app.analytics3.SupportCallbacks
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Ticket
import com.priravik.priravik.struct.status.CallContactResponse
import debug.DebugKey
import debug.DebugManager
import app.interactor.AuthInteractor
import app.interactor.CallContactsInteractor
import app.interactor.TicketTypesInteractor
import app.interactor.TripsInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData
import cache.PictureCache
import app.tariffs.widget.PanelStateListener
import java.util.concurrent.TimeUnit

class FeedbackViewModel(
    private val ticketsInteractor: TicketTypesInteractor,
    private val tripsInteractor: TripsInteractor,
    private val tripContactsInteractor: CallContactsInteractor,
    private val authInteractor: AuthInteractor,
    private val feedbackAnalytics: SupportCallbacks,
    private val pictureCache: PictureCache,
    private val debugManager: DebugManager,
    private val tripId: Long
) : ScopedViewModel(),
    PanelStateListener {

    /**
     * Undoes the listener registration made in init, so the cache stops calling back into this
     * view model.
     */
    override fun onCleared() {
        pictureCache.removeListener(this)
    }

    /**
     * Filled in asynchronously by init. Until that coroutine finishes it reads false, so
     * onTicketTypeSelected lets the "6" type through.
     */
    private var hasActiveTrips = false
    private var ticketsJob: Job? = null
    /**
     * Stays -1 until bindTrip receives a non-null id. unbindTrip, onTicketMethodClick, callTo and
     * openTicketType with useBoundTrip use it as it stands.
     */
    private var boundTripId: Long = -1L
    /**
     * Set by onCallContact and consumed once by callTo.
     */
    private var callContact: CallContactResponse? = null

    private val ticketNotFoundData = ObserverTrackingLiveData<Unit>()
    val ticketNotFound: LiveData<Unit> = ticketNotFoundData

    private val pictureData: MutableLiveData<Pair<Bitmap?, Boolean>> = MutableLiveData()
    val picture: LiveData<Pair<Bitmap?, Boolean>> = pictureData

    /**
     * Reached through the listener registered with pictureCache, and reloads the empty-state
     * picture.
     */
    override fun onReset() {
        loadPicture()
    }

    private val ticketsData: MutableLiveData<List<Ticket>> = MutableLiveData()
    private val ticketTypesAvailableData: MutableLiveData<Unit> = MutableLiveData()
    private val ticketData: MutableLiveData<Ticket?> = MutableLiveData()
    private val ticketTypeSelectedData: MutableLiveData<Pair<KeyValue, Long>> = MutableLiveData()
    private val tripBoundData: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData()
    private val directCallData: MutableLiveData<String> = MutableLiveData()
    private val callUrlData: MutableLiveData<String> = MutableLiveData()
    private val tripUnboundData: MutableLiveData<Long> = MutableLiveData()
    private val callMessageData: MutableLiveData<String> = MutableLiveData()
    private val activeTripRequiredData: MutableLiveData<Unit> = MutableLiveData()

    val tripBound: LiveData<Pair<Long, Boolean>> = tripBoundData
    val tripUnbound: LiveData<Long> = tripUnboundData
    val directCall: LiveData<String> = directCallData
    val callUrl: LiveData<String> = callUrlData
    val callMessage: LiveData<String> = callMessageData
    val ticket: LiveData<Ticket?> = ticketData
    val ticketTypeSelected: LiveData<Pair<KeyValue, Long>> = ticketTypeSelectedData
    val ticketTypesAvailable: LiveData<Unit> = ticketTypesAvailableData
    val tickets: LiveData<List<Ticket>> = ticketsData
    val activeTripRequiredEvent: LiveData<Unit> = activeTripRequiredData

    init {
        pictureCache.addListener(this)
        // Computed once, so trips that become active later are not reflected.
        launch { hasActiveTrips = tripsInteractor.getActiveTrips().isNotEmpty() }
    }

    fun observeTickets() {
        // Cancelling any earlier job keeps at most one refresh loop running.
        cancelTicketsObserving()
        // Reloads the trip's tickets periodically while there are any
        ticketsJob = launch(Dispatchers.IO) {
            while (isActive) {
                val ticketItems = ticketsInteractor.getTicketsByTrip(tripId)
                // A null result stops the loop, clears the list and signals that no ticket was
                // found.
                if (ticketItems != null) {
                    ticketsData.postValue(ticketItems)
                    if (ticketItems.isNotEmpty()) {
                        // The interval comes in seconds from the debug setting and is 10 when
                        // unset, so by default the loop waits 10000 ms between loads.
                        delay(
                            TimeUnit.SECONDS.toMillis(
                                debugManager.getValue(DebugKey.TicketsRefreshInterval) ?: 10L
                            )
                        )
                    } else {
                        // An empty list ends polling; that empty list has already been posted
                        // above.
                        this.cancel()
                    }
                } else {
                    // Cancels this same job, so the loop exits at the next isActive check, after
                    // the two posts below.
                    cancelTicketsObserving()
                    ticketsData.postValue(listOf())
                    ticketNotFoundData.postValue(Unit)
                }
            }
        }
    }

    /**
     * A null id skips binding and opens type "6" against the constructor trip. With contacts for
     * the bound trip, type "6" opens against the bound trip. Otherwise the screen gets the bound
     * id and whether the constructor trip lacks contacts.
     */
    fun bindTrip(boundTripId: Long?) {
        boundTripId?.also {
            this.boundTripId = it
            when (tripContactsInteractor.hasCallContacts(it)) {
                true -> openTicketType("6", true, null)
                false -> tripBoundData.setValue(it to tripContactsInteractor.hasCallContacts(tripId).not())
            }
        } ?: openTicketType("6", false, null)
    }

    fun onCallContact(contact: CallContactResponse, useBoundTrip: Boolean) {
        // Removes the bound trip's stored contacts before the call starts.
        if (useBoundTrip) tripContactsInteractor.removeCallContacts(boundTripId)

        // Only the first method counts. A contact without methods is ignored and not stored.
        contact.methods?.firstOrNull()?.also {
            this.callContact = contact
            // A direct method hands its value to the screen; any other method goes through callTo.
            if (it.isDirect) {
                directCallData.setValue(it.value)
            } else {
                callTo()
            }
        }
    }

    fun unbindTrip() {
        tripContactsInteractor.removeCallContacts(boundTripId)
        // boundTripId is not reset, so later calls still use the old id.
        tripUnboundData.setValue(boundTripId)
    }

    /**
     * Posts the "6" type paired with the bound trip id. Nothing is posted if the type list is null
     * or lacks that key.
     */
    fun onTicketMethodClick() {
        launch(Dispatchers.IO) {
            ticketsInteractor.getTicketTypes()
                ?.firstOrNull { it.key == "6" }
                ?.also {
                    ticketTypeSelectedData.postValue(it to boundTripId)
                }
        }
    }

    fun onTicketTypeSelected(ticketType: KeyValue) {
        launch(Dispatchers.IO) {
            // When there are active trips, the "6" type is refused and the screen is told an
            // active trip is required. Other types are reported to analytics and paired with the
            // constructor trip id.
            if (ticketType.key == "6" && hasActiveTrips) {
                activeTripRequiredData.postValue(Unit)
            } else {
                feedbackAnalytics.onSupportAdded(ticketType.key.orEmpty())
                ticketTypeSelectedData.postValue(ticketType to tripId)
            }
        }
    }

    fun openTicket(ticketId: Long?) {
        if (ticketId != null) {
            launch(Dispatchers.IO) {
                val ticketItem =
                    ticketsInteractor.getTickets()?.firstOrNull { it.id == ticketId }
                // Posts null when the list is null or does not contain the ticket.
                ticketData.postValue(ticketItem)
            }
        } else {
            ticketNotFoundData.postValue(Unit)
        }
    }

    fun openTicketType(typeId: String, useBoundTrip: Boolean, tripId: Long?) {
        launch(Dispatchers.IO) {
            // Parsed as if/else with the elvis inside the else: useBoundTrip picks boundTripId,
            // otherwise the passed id, falling back to the constructor trip. For example, (false,
            // null) yields this.tripId.
            val ticketTypeId = if (useBoundTrip) boundTripId else tripId ?: this@FeedbackViewModel.tripId
            // An unknown key still yields a KeyValue with a null value, so the screen always
            // receives a type.
            val ticketTypeItem: KeyValue =
                ticketsInteractor.getTicketTypes()?.firstOrNull { it.key == typeId }
                    ?: KeyValue(typeId, null)
            ticketTypeSelectedData.postValue(ticketTypeItem to ticketTypeId)
        }
    }

    fun handleIntent(intent: Intent?) {
        // For logged-out users the link is ignored and the intent data is kept.
        if (authInteractor.isLoggedIn().not()) return

        intent?.data?.also { uri ->
            val createTicketType = uri.getQueryParameter("createticket")
            val tripId = uri.getQueryParameter("order")?.toLongOrNull()
            val ticketId = uri.getQueryParameter("id")
            // For example, "?createticket=3&order=42" opens type "3" for trip 42. A missing or
            // non-numeric order falls back to the constructor trip.
            if (createTicketType != null) {
                openTicketType(typeId = createTicketType, false, tripId = tripId)
                return@also
            }
            // A non-numeric id reaches openTicket as null and signals not found. No id at all
            // opens the type picker.
            if (!ticketId.isNullOrBlank()) {
                openTicket(ticketId = ticketId.toLongOrNull())
            } else {
                addTicket()
            }
        }
        // Clearing the data turns a repeated call with the same intent into a no-op.
        intent?.data = null
    }

    fun cancelTicketsObserving() {
        ticketsJob?.cancel()
        ticketsJob = null
    }

    fun loadPicture() {
        // A blank or missing URL is passed on as null.
        val picture = pictureCache.getBitmap(
            authInteractor.getConfig()?.imageResources?.feedbackEmptyUrl?.takeIf { it.isNotBlank() }
        )
        // Pairs the bitmap, which may be null, with the login state.
        pictureData.postValue(picture to authInteractor.isLoggedIn())
    }

    fun addTicket() {
        launch(Dispatchers.IO) {
            // A null or empty type list posts nothing.
            ticketsInteractor.getTicketTypes()
                ?.takeIf { it.isNotEmpty() }
                ?.also { ticketTypesAvailableData.postValue(Unit) }
        }
    }

    fun callTo() {
        launch {
            // If any piece is missing, callContact stays set and the call is skipped.
            val contact = callContact ?: return@launch
            val method = contact.methods?.firstOrNull() ?: return@launch
            val number = contact.phone ?: return@launch
            // Cleared before the request, so a second callTo finds nothing to call.
            callContact = null
            val callResponse: SuccessMessageResponse? =
                tripsInteractor.callDriver(boundTripId, number, method.type.orEmpty())
            // Blank messages and URLs are dropped; otherwise one call can post both.
            callResponse?.message?.takeIf { it.isNotBlank() }?.let { callMessageData.postValue(it) }
            method.url?.takeIf { it.isNotBlank() }?.also { callUrlData.postValue(it) }
        }
    }
}
