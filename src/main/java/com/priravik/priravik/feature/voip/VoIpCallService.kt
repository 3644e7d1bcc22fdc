/*
 * Runs the foreground service for an incoming VoIP call: when the base class reports a call start,
 * it checks that the call is incoming, then either posts an incoming-call notification or launches
 * VoIpCallActivity, and starts the ringtone and vibration. Notification buttons broadcast to
 * VoIpActionsReceiver, which restarts this service with the same action so that onStartCommand can
 * route it through handleAction. Call callbacks are posted to handler, where alerts are stopped
 * before the base class actions run. Headset and media keys answer an incoming call or toggle the
 * microphone mute during a connected call. A static instance is set in onCreate and cleared in
 * onDestroy.
 */
package com.priravik.priravik.feature.voip

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.priravik.base.R
import com.priravik.tools.MiUiHelper
import timber.log.Timber
import app.ui2.AppUtils
import app.ui2.BuildFlags
import app.ui2.ContextUtils
import app.ui2.LanguageHandler
import app.ui2.SoundPlayer
import voip.stateOf
import voip.AudioComponents
import voip.MediaSessionController
import voip.VoipCallbackAdapter
import app.voip.VoIpCallServiceBase
import app.voip.IVoIpCallback

class VoIpCallService : VoIpCallServiceBase(), MediaSessionController.KeyEventListener {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service
         * is alive.
         */
        private var instance: VoIpCallService? = null

        fun getInstance() = instance
    }

    /**
     * Created on the first ring and reused on later rings; stopAlerts stops it but keeps the
     * reference.
     */
    private var ringtone: Ringtone? = null
    /**
     * Wall-clock milliseconds from onCallStarted, used as the notification time so the chronometer
     * counts from the call start; 0 means unset.
     */
    private var callStartTime = 0L
    /**
     * Monotonic start time that is not affected by changes to the wall clock; read through
     * getElapsedStartTime.
     */
    private var elapsedStartTime = 0L

    /**
     * Each callback posts its work to handler and silences the ringtone and vibration before
     * running the base action, so alerts never outlast a state change.
     */
    private val callbackListener: IVoIpCallback = object : VoipCallbackAdapter() {
        override fun onRinging() {
            handler.post {
                stopAlerts()
                runAnsweredAction()
            }
        }

        override fun onDisconnected() {
            handler.post {
                stopAlerts()
                runRejectedAction()
            }
        }

        override fun onCallEnded() {
            handler.post {
                stopAlerts()
                try {
                    // A failure to stop the generator is only logged, so runEndedAction still
                    // runs.
                    AudioComponents.generator.stop(this@VoIpCallService)
                } catch (e: Exception) {
                    Timber.tag("VoIP").e(e)
                }
                runEndedAction()
            }
        }
    }

    /**
     * Shared base for the incoming and ongoing notifications: both the full-screen intent and the
     * tap intent open VoIpCallActivity with no extras. Callers add their own actions and post the
     * result through startForeground.
     */
    private fun createNotificationBuilder(): NotificationCompat.Builder {
        val activityIntent = VoIpCallActivity.getPendingIntent(this, null)
        return NotificationCompat.Builder(this, CALL_NOTIFICATION_CHANNEL_ID)
                .setFullScreenIntent(activityIntent, true)
                .setSmallIcon(R.drawable.ic_phone_sip)
                .setContentTitle(getString(R.string.voip_call_direction_in))
                .setContentIntent(activityIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setOngoing(true)
                .setVibrate(null)
                .setPriority(NotificationCompat.PRIORITY_MAX)
    }

    /**
     * True only when notifications are enabled and, from O on, the call channel's importance is at
     * least HIGH. If the channel lookup throws, for example because the channel is missing, the
     * importance counts as IMPORTANCE_NONE and the result is false.
     */
    private val isHighPriorityChannelEnabled: Boolean
        get() = NotificationManagerCompat.from(this).areNotificationsEnabled() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                        runCatching {
                            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                                    .getNotificationChannel(CALL_NOTIFICATION_CHANNEL_ID)
                                    .importance
                        }.getOrDefault(NotificationManager.IMPORTANCE_NONE) >=
                        NotificationManager.IMPORTANCE_HIGH)

    /**
     * Silences alerts first, then removes the foreground notification, then stops the service.
     */
    private fun stopCallService() {
        stopAlerts()
        stopForeground(true)
        stopSelf()
    }

    /**
     * Returns true only for the two receiver actions. A null intent, a null action or any other
     * action returns false, and onStartCommand then hands the intent to the base class.
     */
    private fun handleAction(intent: Intent?) =
            intent?.action?.let { action ->
                when (action) {
                    VoIpActionsReceiver.ACCEPT_CALL -> {
                        kotlin.runCatching {
                            // With microphone permission the call is started directly. Without it,
                            // the call activity is opened instead; if that launch is refused, the
                            // call is declined and return skips the ongoing notification.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                callHolder.call?.start()
                            } else {
                                try {
                                    launchCallActivity()
                                } catch (e: PendingIntent.CanceledException) {
                                    callHolder.runCatching { call?.decline() }
                                    return@runCatching
                                }
                            }
                            showOngoingCallNotification()
                        }.getOrElse { kotlin.runCatching { callHolder.call?.pause() } }
                    }
                    // Hang-up from the notification pauses the call rather than declining it.
                    VoIpActionsReceiver.END_CALL -> kotlin.runCatching { callHolder.call?.pause() }
                    else -> return@let false
                }
                true
            } ?: false

    private fun showIncomingCallNotification() {
        // The timestamp is hidden. The two broadcasts share request code 0 but carry different
        // actions, so they stay separate PendingIntents, and FLAG_CANCEL_CURRENT replaces any
        // earlier one.
        createNotificationBuilder()
                .setWhen(0)
                .setShowWhen(false)
                .apply {
                    addAction(R.drawable.ic_phone_end_call,
                            getString(R.string.voip_call_reject),
                            PendingIntent.getBroadcast(this@VoIpCallService,
                                    0,
                                    Intent(this@VoIpCallService, VoIpActionsReceiver::class.java).apply {
                                        action = VoIpActionsReceiver.END_CALL
                                    },
                                    BuildFlags.pendingIntentImmutableFlag or PendingIntent.FLAG_CANCEL_CURRENT))
                    // The answer button goes through the receiver only when the microphone is
                    // granted; otherwise it opens the call activity.
                    if (ContextCompat.checkSelfPermission(this@VoIpCallService, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        addAction(R.drawable.ic_phone,
                                getString(R.string.voip_call_answer),
                                PendingIntent.getBroadcast(this@VoIpCallService,
                                        0,
                                        Intent(this@VoIpCallService, VoIpActionsReceiver::class.java).apply {
                                            action = VoIpActionsReceiver.ACCEPT_CALL
                                        },
                                        BuildFlags.pendingIntentImmutableFlag or PendingIntent.FLAG_CANCEL_CURRENT))
                    } else {
                        addAction(R.drawable.ic_phone,
                                getString(R.string.voip_call_answer),
                                VoIpCallActivity.getPendingIntent(this@VoIpCallService, null))
                    }
                }
                .apply { startForeground(FOREGROUND_SERVICE_ID, build()) }
    }

    private fun showCallNotification() {
        // Any state other than outgoing-in-progress, connected or incoming leaves the current
        // notification as it is.
        when (callHolder.call.stateOf()) {
            STATE_OUTGOING_IN_PROGRESS, STATE_CONNECTED -> showOngoingCallNotification()
            STATE_INCOMING -> showIncomingCallNotification()
            else -> Unit
        }
    }

    /**
     * Shows only a hang-up action. The chronometer starts from callStartTime, so a call started 30
     * seconds ago shows 0:30; with no start time it counts from now.
     */
    private fun showOngoingCallNotification() {
        createNotificationBuilder()
                .apply {
                    addAction(R.drawable.ic_phone_end_call,
                            getString(R.string.voip_call_hangup),
                            PendingIntent.getBroadcast(this@VoIpCallService,
                                    0,
                                    Intent(this@VoIpCallService, VoIpActionsReceiver::class.java).apply {
                                        action = VoIpActionsReceiver.END_CALL
                                    },
                                    BuildFlags.pendingIntentImmutableFlag or PendingIntent.FLAG_CANCEL_CURRENT))
                    setWhen(callStartTime.takeIf { it > 0 } ?: System.currentTimeMillis())
                    setUsesChronometer(true)
                    setShowWhen(true)
                }
                .apply { startForeground(FOREGROUND_SERVICE_ID, build()) }
    }

    /**
     * On MIUI it throws CanceledException when background activity start is denied, or when
     * show-when-locked is denied while the keyguard is locked. Each check either passes or throws,
     * so check itself never fails. Callers decline, pause or fall back when this exception is
     * thrown.
     */
    @Throws(PendingIntent.CanceledException::class)
    private fun launchCallActivity() {
        // 10021 and 10020 are the MIUI app-op codes for background activity start and show-when-locked
        takeIf { MiUiHelper.isMiUi() }?.run {
            check(
                MiUiHelper.isCustomPermissionGranted(10021, this) ||
                        throw PendingIntent.CanceledException("MIUI OP_BACKGROUND_START_ACTIVITY")
            )

            check(
                MiUiHelper.isCustomPermissionGranted(10020, this) ||
                        !AppUtils.isKeyguardLocked(this) ||
                        throw PendingIntent.CanceledException("MIUI OP_SHOW_WHEN_LOCKED")
            )
        }
        VoIpCallActivity.getPendingIntent(this, null).send()
    }

    /**
     * Start times are recorded first. Only an incoming call goes on to notify and ring; any other
     * state stops the service. If the notification or launch is refused, ringing is skipped and
     * updateForeground(false) retries. Any other error pauses the call and stops the service.
     */
    override fun onCallStarted() {
        try {
            callStartTime = System.currentTimeMillis()
            elapsedStartTime = SystemClock.elapsedRealtime()
            if (callHolder.call.stateOf() == STATE_INCOMING) {
                super.onCallStarted()
                AudioComponents.generator.start(this, this)
                try {
                    if (isHighPriorityChannelEnabled) {
                        showCallNotification()
                    } else {
                        launchCallActivity()
                    }
                    startRinging()
                } catch (e: PendingIntent.CanceledException) {
                    updateForeground(false)
                }
            } else {
                stopCallService()
            }
        } catch (e: Exception) {
            callHolder.runCatching { call?.pause() }
            stopCallService()
        }
    }

    fun getElapsedStartTime() = elapsedStartTime

    /**
     * Busy drops the foreground notification. Otherwise it makes the same notify-or-launch choice
     * as onCallStarted, and declines the call if the activity cannot be shown.
     */
    fun updateForeground(iAmBusy: Boolean) {
        when {
            iAmBusy -> stopForeground(true)
            isHighPriorityChannelEnabled -> showCallNotification()
            else -> {
                try {
                    launchCallActivity()
                } catch (e: PendingIntent.CanceledException) {
                    callHolder.runCatching { call?.decline() }
                }
            }
        }
    }

    override fun getCallListener(): IVoIpCallback = callbackListener

    /**
     * The locale is applied before super.onCreate, and the instance is published only after it.
     */
    override fun onCreate() {
        AppUtils.wrapContextLocale(this, LanguageHandler.getInstance().locale)
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppUtils.wrapContextLocale(newBase, LanguageHandler.getInstance().locale))
    }

    /**
     * Returns START_STICKY whether or not the action was handled here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!handleAction(intent)) {
            super.onStartCommand(intent, flags, startId)
        }
        return Service.START_STICKY
    }

    protected fun startRinging() {
        // Rings only while the call is incoming and the ringtone is not already playing, so
        // repeated calls don't restart it.
        takeIf { callHolder.call.stateOf() == STATE_INCOMING }
                ?.takeIf { ringtone?.isPlaying != true }
                ?.run {
                    (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.apply {
                        // Speaker is turned off and the microphone unmuted before ring focus is
                        // requested.
                        isSpeakerphoneOn = false
                        isMicrophoneMute = false
                    }
                    AudioComponents
                            .platform
                            .requestRingFocus(this)
                    if (ringtone == null) {
                        // If the ringtone lookup fails the field stays null, and the next ring
                        // tries again.
                        ringtone = runCatching {
                            RingtoneManager.getRingtone(this, SoundPlayer.getSoundUri(this, SoundPlayer.SoundType.DRIVER_WAIT))
                                    .apply { play() }
                        }.getOrNull()
                    } else {
                        runCatching { ringtone?.play() }
                    }
                    // Vibration is skipped under Do Not Disturb. Repeat index 2 loops the pattern
                    // from its third entry.
                    if (!ContextUtils.isDoNotDisturbOn(this)) {
                        (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.apply {
                            runCatching {
                                cancel()
                                vibrate(VIBRATION_PATTERN, 2)
                            }
                        }
                    }
                }
    }

    protected override fun stopAlerts() {
        // Each stop is wrapped so that a failing ringtone cannot keep the vibrator running.
        ringtone?.apply { runCatching { stop() } }
        (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.apply {
            runCatching { cancel() }
        }
    }

    override fun onKeyEvent(event: KeyEvent) {
        try {
            val keyCode = event.keyCode
            // Only the key-down of the hook and play/pause keys is handled; key-up and other keys
            // are ignored.
            val isHeadsetOrBlueTooth = keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            if (isHeadsetOrBlueTooth && event.action == KeyEvent.ACTION_DOWN) {
                when (callHolder.call.stateOf()) {
                    STATE_CONNECTED -> {
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                        // Holds the new mute state: an unmuted microphone gives true and becomes
                        // muted. With no AudioManager it is false and nothing is changed.
                        val isMuted = audioManager != null && !audioManager.isMicrophoneMute
                        audioManager?.isMicrophoneMute = isMuted
                        // The mute state is sent to the activity only when it is on top, through
                        // the EXTRA_MUTE extra.
                        if (AppUtils.isActivityOnTop(this, VoIpCallActivity::class.java)) {
                            VoIpCallActivity
                                    .getPendingIntent(this, Bundle().apply {
                                        putBoolean("EXTRA_MUTE", isMuted)
                                    })
                                    .send()
                        }
                    }
                    STATE_INCOMING -> {
                        // Answers the call, and shows the ongoing notification only when the call
                        // activity is not already on top.
                        callHolder.call?.start()
                        if (!AppUtils.isActivityOnTop(this, VoIpCallActivity::class.java)) {
                            showOngoingCallNotification()
                        }
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            // A failed media key action must not break the running call
        }
    }

    /**
     * Forwards a notification action to VoIpCallService by starting it with the same action; a
     * null context or intent is ignored.
     */
    class VoIpActionsReceiver : BroadcastReceiver() {
        companion object {
            const val ACCEPT_CALL = "ACCEPT_CALL"
            const val END_CALL = "END_CALL"
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                context.startService(Intent(context, VoIpCallService::class.java).apply {
                    action = intent.action
                })
            }
        }
    }
}

/**
 * One id for both notifications, so the incoming and ongoing notifications replace each other in
 * place.
 */
private const val FOREGROUND_SERVICE_ID = 424344
private const val CALL_NOTIFICATION_CHANNEL_ID = "3"
private const val STATE_OUTGOING_IN_PROGRESS = 4
private const val STATE_INCOMING = 5
private const val STATE_CONNECTED = 6
/**
 * The first entry is the delay before vibrating, then on and off times alternate; with repeat
 * index 2, after the first pass it loops 750 ms off and 500 ms on.
 */
private val VIBRATION_PATTERN = longArrayOf(750, 500, 750, 500)
