package com.priravik.priravik.feature.services.tracking

import com.priravik.priravik.feature.core.Presenter
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.analytics3.StatusListener
import app.ui2.NotificationHelper
import app.ui2.SoundPlayer
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.core.BaseService
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.voip.VoIpInteractor
import com.priravik.priravik.struct.auction.AuctionOffer
import com.priravik.priravik.struct.status.Status
import com.priravik.feature.wear.models.WearActionType
import com.priravik.feature.wear.models.WearTrip
import com.priravik.priravik.struct.KeyValue
import feature.wear.api.WearMessageReceiver
import feature.wear.api.WearTripSource
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import kotlinx.coroutines.launch
import location.LocationCenter
import ride.util.RideFilters

/**
 * Foreground service that follows the user's active trips while the app is in the background: it
 * keeps the ongoing notification (id 4242, service channel "10") and lets its presenter poll the
 * trip statuses. Started by TrackingService.start, stopped by TrackingService.stop or when no trip
 * is left.
 */
class TrackingService : TrackingServiceBase(), TrackingListener {

    @Inject
    lateinit var locationCenter: LocationCenter

    @Inject
    lateinit var soundManager: SoundPlayer

    @Inject
    lateinit var analytics: StatusListener

    @Inject
    lateinit var presenter: TrackingServiceContract

    @Inject
    lateinit var voipInteractor: VoIpInteractor

    @Inject
    lateinit var wearManager: WearTripSource

    private val binder = LocalBinder()

    /** Codes of the actions in progress; a failed reload drops its code. */
    val activeActions: MutableSet<Int> = java.util.Collections.synchronizedSet(HashSet())

    /** Whether a wear device takes the trips; a failed wear update resets it. */
    val wearConnected = java.util.concurrent.atomic.AtomicBoolean(false)

    /** Republishes statuses (e.g. the cached ones after a failed reload). */
    fun onOrdersUpdated(statuses: List<Status>?) = applyStatuses(statuses)

    /** A service shows no city picker. */
    override fun dismissCityPicker() {}

    /** Hands the running service to a client bound with UnbindingConnection. */
    inner class LocalBinder : Binder() {
        val service: TrackingService
            get() = this@TrackingService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /** The watch's actions: it asks for the trips, or cancels one. */
    private val wearReceiver = WearMessageReceiver { action ->
        launch(ExceptionResetHandler(CoroutineExceptionHandler, this)) {
            when (action.type) {
                WearActionType.RequestTrips() -> publishToWear(presenter.getStatuses())
                WearActionType.CancelTrip() -> presenter.cancelTrip(action.data.id, KeyValue())
            }
        }
    }

    /** Hands the trips to the watch while one takes them. */
    private fun publishToWear(statuses: List<Status>?) {
        if (!wearConnected.get()) return
        wearManager.onTripsReceived(statuses.orEmpty().map { s ->
            WearTrip(s.id, s.statusText ?: "", ByteArray(0) to (s.plate?.number ?: ""), s.route.mapNotNull { it.title },
                s.totalPrice ?: "", null, Locale.getDefault())
        })
    }

    override fun onCreate() {
        super.onCreate()
        running = true
        @Suppress("UNCHECKED_CAST") (presenter as? Presenter<TrackingListener>)?.attach(this, this)
        presenter.init(this, null)
        launch(ExceptionResetHandler(CoroutineExceptionHandler, this)) {
            wearManager.registerReceiver(wearReceiver)
            wearConnected.set(true)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundService()
        launch { processStart(intent) }
        return START_STICKY
    }

    override fun onDestroy() {
        runBlocking { wearManager.unregisterReceiver(wearReceiver) }
        running = false
        presenter.stopTracking()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Puts the service in the foreground with the ongoing trip notification: the active trip's status once known; after a
     * failed reload with no trip known, the presenter's no-connection text (the call centre's number).
     */
    fun startForegroundService(failed: Boolean = false) {
        NotificationHelper.createNotificationChannels(this)
        val trip = RideFilters.filterNotFinished(presenter.getCachedTrips()).firstOrNull()
        startForeground(NOTIFICATION_ID, buildNotification(trip?.statusText ?: if (failed) presenter.getConnectionStatusText() else null))
    }

    /** Handles a start intent: tracking starts, or the service stops when auth is required. */
    fun processStart(intent: Intent?) {
        if (presenter.isAuthRequired()) {
            stopSelf()
            return
        }
        presenter.startTracking()
    }

    /** Applies statuses (the cached ones after a failed reload, or at start): the cache is updated and the service follows them. */
    fun applyStatuses(statuses: List<Status>?) {
        presenter.updateCachedTrips(statuses)
        followTrips(statuses)
    }

    /**
     * Follows the trips as the presenter loaded and cached them: the ongoing notification shows the active trip's
     * status, a waiting driver opens the alert, and the service ends with no active trip.
     */
    private fun followTrips(statuses: List<Status>?) {
        publishToWear(statuses)
        val active = RideFilters.filterNotFinished(presenter.getCachedTrips())
        if (active.isEmpty()) {
            stopForeground(true)
            stopSelf()
            return
        }
        startForegroundService()
        alertDriverWait(active)
    }

    /** Trips whose "driver is waiting" alert was opened: once a wait, again only after the wait ended. */
    private val waitAlerts: MutableSet<Long> = java.util.Collections.synchronizedSet(HashSet())

    /**
     * Opens the "driver is waiting" alert (ConfirmDriverActivity, with its sound) for each trip whose driver waits; while the
     * phone is busy (a call) the alert does not start, so a later status opens it.
     */
    private fun alertDriverWait(trips: List<Status>) {
        launch {
            for (trip in trips) {
                if (!presenter.isDriverWait(trip.id)) waitAlerts.remove(trip.id)
                else if (!AppUtils.isPhoneBusy(this@TrackingService) && waitAlerts.add(trip.id)) ConfirmDriverActivity.start(this@TrackingService, trip.id.toString())
            }
        }
    }

    /** Statuses the presenter has just loaded and cached (saving them again would notify the observers anew). */
    override fun onStatusesUpdated(statuses: List<Status>?) {
        followTrips(statuses)
    }

    override fun onOffersReceived(tripId: Long, offers: List<AuctionOffer>?) {
        soundManager.play(SoundPlayer.SoundType.NEW_OFFER)
    }

    override fun onTripsFailed(e: Throwable?) {
        startForegroundService(true)
    }

    private fun buildNotification(text: String?): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .build()

    companion object {
        private const val NOTIFICATION_ID = 4242
        private const val CHANNEL_ID = "10"

        @Volatile
        private var running = false

        @JvmStatic
        fun isRunning(context: Context?): Boolean =
            running || BaseService.isServiceRunning(context, TrackingService::class.java)

        @JvmStatic
        fun isServiceRunning(context: Context?): Boolean = isRunning(context)

        @JvmStatic
        fun isServiceActive(context: Context?): Boolean = isRunning(context)

        /** No indoor-mode setting exists in this app's code or settings, so the mode is off. */
        @JvmStatic
        fun isIndoorModeEnabled(context: Context?): Boolean = false

        @JvmStatic
        fun start(context: Context) {
            runCatching { context.startService(Intent(context, TrackingService::class.java)) }
        }

        @JvmStatic
        fun stop(context: Context) {
            runCatching { context.stopService(Intent(context, TrackingService::class.java)) }
        }

        @JvmStatic
        fun startPriravikTrackingService(context: Context) = start(context)

        @JvmStatic
        fun stopPriravikTrackingService(context: Context) = stop(context)
    }
}
