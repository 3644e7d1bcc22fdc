/*
 * Backs a chat screen for one ride: it resolves the ride id from a deep link or an intent extra,
 * finds the ride status in the in-memory trips cache or loads it in the background, and exposes
 * the title, call permission, driver photo and messages as LiveData. Message polling runs as a
 * single coroutine held in observeJob. Sending a message cancels that job and starts a fresh one
 * once the send returns. unreadCount is shared by the polling job, its completion handler and the
 * send path, so they change it only under a lock on the view model.
 */
package com.priravik.priravik.feature.chat

import app.analytics3.ActionAnalytics
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.chat.ChatMessageList
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.status.Status
import app.common.toStatusList
import debug.DebugKey
import debug.DebugManager
import app.interactor.AuthInteractor
import app.interactor.ChatInteractor
import app.interactor.TripsInteractor
import app.interactor.TripsListView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.misc.ObserverTrackingLiveData
import app.model.Trip
import cache.PictureCache
import pictures.PictureType
import app.common.Result
import storage.KeyValueStore
import app.tariffs.widget.PanelStateListener
import java.util.concurrent.TimeUnit

class ChatViewModel(
    authInteractor: AuthInteractor,
    memoryCache: KeyValueStore,
    private val chatInteractor: ChatInteractor,
    private val tripsInteractor: TripsInteractor,
    private val pictureCache: PictureCache,
    private val chatAnalytics: ActionAnalytics,
    private val debugManager: DebugManager,
    intent: Intent
) : ScopedViewModel(), PanelStateListener, TripsListView {

    /**
     * Assigned once in init; -1 means no usable ride.
     */
    private val rideId: Long
    /**
     * Only the newest status reload started by a trips update is kept; onTripsLoaded cancels the
     * previous one.
     */
    private var tripsJob: Job? = null
    private var observeJob: Job? = null
    /**
     * Counts consecutive failed polls, not unread messages; any success, a restart and the end of
     * the current polling job reset it to 0.
     */
    private var unreadCount: Int = 0

    /**
     * Starts true in init and is set to false only on the first successful poll.
     */
    private val loadingMutable = ObserverTrackingLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable
    private val noRideEvent = ObserverTrackingLiveData<Boolean>()
    val noRide: LiveData<Boolean> = noRideEvent
    private val reloadEvent = ObserverTrackingLiveData<Unit>()
    val reload: LiveData<Unit> = reloadEvent

    private val statusData = MutableLiveData<Status?>()
    /**
     * Both values derive from statusData; distinctUntilChanged keeps a new status with the same
     * title or call flag from emitting again.
     */
    val title: LiveData<String> = statusData.map(StatusTitleMapper).distinctUntilChanged()
    val allowCall: LiveData<Boolean> = statusData.map(StatusAllowCallMapper).distinctUntilChanged()

    private val photoData = MutableLiveData<Bitmap>()
    val photo: LiveData<Bitmap> = photoData

    private val messagesData = MutableLiveData<ChatMessageList?>()
    val messages: LiveData<ChatMessageList?> = messagesData
    private val sendResultData = ObserverTrackingLiveData<Result<*>>()
    val sendResult: LiveData<Result<*>> = sendResultData

    private val rideIdEvent = ObserverTrackingLiveData<Long>()
    val rideIdLive: LiveData<Long> = rideIdEvent
    private val phoneData = ObserverTrackingLiveData<String>()
    val phone: LiveData<String> = phoneData

    init {
        loadingMutable.setValue(true)
        // With a data URI, logged in with ?id=42 gives 42, while logged out, no id or id=abc give
        // -1. The URI branch never yields null, so the "ride_id" extra is read only when there is
        // no data URI.
        rideId = intent.data?.let { uri ->
            if (!authInteractor.isLoggedIn() || !uri.queryParameterNames.contains("id")) {
                return@let -1L
            }
            return@let uri.getQueryParameter("id")?.toLongOrNull() ?: -1L
        } ?: intent.getLongExtra("ride_id", -1)

        var foundRide = false
        // A missing or non-list "Trips" entry becomes null through the safe cast before
        // toStatusList runs.
        val memoryCacheTrips = (memoryCache.get("Trips") as? List<Trip>).toStatusList()
        if (memoryCacheTrips != null) {
            val status = memoryCacheTrips.firstOrNull { it.id == rideId }
            if (status != null) {
                foundRide = true
                setStatus(status)
                loadDriverPhoto(status.driverPhoto)
                // The trips and picture listeners are registered only after a status is found here
                // or in the background load, so they are never registered when rideId is -1.
                tripsInteractor.addTripsUpdatesObserver(this)
                pictureCache.addListener(this)
            }
        }
        if (!foundRide) {
            if (rideId != -1L) {
                launch(Dispatchers.IO) {
                    // A null from loadTrip falls back to getTrip.
                    val trip = tripsInteractor.loadTrip(rideId) ?: tripsInteractor.getTrip(rideId, true)
                    // A trip that is not a Status becomes null, which setStatus turns into the
                    // no-ride event.
                    val status = trip?.let { runCatching { it as? Status }.getOrNull() }
                    setStatus(status)
                    loadDriverPhoto(status?.driverPhoto)
                    tripsInteractor.addTripsUpdatesObserver(this@ChatViewModel)
                    pictureCache.addListener(this@ChatViewModel)
                }
            } else {
                noRideEvent.setValue(true)
            }
        }
        // observeJob is still null here, so polling starts even when rideId is -1 or no ride was
        // found.
        observeJob?.cancel()
        observeJob = observeChatMessages()
    }

    private fun loadDriverPhoto(url: String?) {
        // When getBitmap returns null, nothing is posted and any earlier photo stays shown.
        pictureCache.getBitmap(url, PictureType.TEMP)?.let { photo ->
            photoData.postValue(photo)
        }
    }

    private fun setStatus(status: Status?) {
        // Both a missing status and chat being disabled signal no ride, and statusData keeps its
        // last value. postValue lets this be called from the IO coroutines.
        if (status == null || !status.isChatEnabled) {
            noRideEvent.postValue(true)
        } else {
            statusData.postValue(status)
        }
    }

    // Polls the chat messages until cancelled; more than five failures in a row mark the ride as unavailable.
    private fun observeChatMessages(): Job {
        return launch(Dispatchers.IO) {
            if (!isActive) return@launch
            var result = chatInteractor.getTripMessages(rideId)
            while (true) {
                when (result) {
                    is Result.Success -> {
                        // A cancelled job skips the reset, so it cannot clear a count that a newer
                        // job owns.
                        synchronized(this@ChatViewModel) { if (isActive) unreadCount = 0 }
                        messagesData.postValue(result.data)
                        // Runs only on the first success: loading turns off, and reload fires
                        // unless the messages belong to a previous ride.
                        if (loadingMutable.value == true) {
                            loadingMutable.postValue(false)
                            val messagePreviousRide = result.data.isPreviousRide
                            if (!messagePreviousRide) {
                                reloadEvent.postValue(Unit)
                            }
                        }
                    }
                    is Result.Failure -> {
                        // A cancelled job counts nothing and gets 0. The sixth failure in a row
                        // gives 6 > 5 and posts no-ride, and every later failure posts it again
                        // until a success resets the count.
                        val failures = synchronized(this@ChatViewModel) { if (isActive) ++unreadCount else 0 }
                        if (failures > 5) {
                            noRideEvent.postValue(true)
                        }
                    }
                    is Result.Loading -> {
                    }
                }
                // The interval is in seconds, 10 unless overridden by the debug key; for example,
                // 3 becomes 3000 ms.
                val updatePeriod = debugManager.getLong(DebugKey.ChatUpdateInterval) ?: 10
                delay(TimeUnit.SECONDS.toMillis(updatePeriod))
                if (!isActive) return@launch
                result = chatInteractor.getTripMessages(rideId)
            }
        }.also { job ->
            job.invokeOnCompletion {
                // Resets only if this job is still the current one, so an old job replaced in
                // sendMessage does not wipe the count of its successor.
                synchronized(this@ChatViewModel) { if (observeJob === job) unreadCount = 0 }
            }
        }
    }

    override fun onCleared() {
        observeJob?.cancel()
        observeJob = null
        tripsInteractor.removeTripsUpdatesObserver(this)
        pictureCache.removeListener(this)
    }

    /**
     * Reloads the photo for the latest status, or with null when no status has been set.
     */
    override fun onReset() {
        loadDriverPhoto(statusData.value?.driverPhoto)
    }

    override fun onTripsLoaded(list: List<Trip>?) {
        // Without a ride id, nothing is loaded and no-ride is signalled at once.
        if (rideId == -1L) {
            noRideEvent.setValue(true)
            return
        }
        Timber.d("onUpdatedTrips()")
        tripsJob?.cancel()
        tripsJob = launch(Dispatchers.IO) {
            val trip = tripsInteractor.loadTrip(rideId)
            val status = trip?.let { runCatching { it as? Status }.getOrNull() }
            setStatus(status)
        }
    }

    /**
     * Always returns true and publishes the id even when it is -1.
     */
    fun requestRideId(): Boolean {
        rideIdEvent.setValue(rideId)
        return true
    }

    fun sendMessage(message: String) {
        chatAnalytics.track()
        sendResultData.setValue(Result.Loading)
        // Polling stops while sending and restarts once the send finishes, whatever the result.
        observeJob?.cancel()
        launch(Dispatchers.IO) {
            val result = chatInteractor.sendMessage(rideId, message)
            sendResultData.postValue(result)
            // The restart runs under the same lock as the completion handler, so the handler's
            // check sees the new observeJob.
            synchronized(this@ChatViewModel) {
                observeJob?.cancel()
                unreadCount = 0
                observeJob = observeChatMessages()
            }
        }
    }

    fun callTo(typeContact: String, typeMethod: String) {
        launch(Dispatchers.IO) {
            // The contact and method types go to the interactor unchanged, and whatever phone it
            // returns is posted.
            val phone = chatInteractor.getContactPhone(rideId, typeContact, typeMethod)
            phoneData.postValue(phone)
        }
    }
}
