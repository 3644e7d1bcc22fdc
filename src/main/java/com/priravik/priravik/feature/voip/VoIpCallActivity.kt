/*
 * Shows the call screen for a VoIP call held by VoIpCallService: accept and reject sliders for an
 * incoming call, a connecting view, and an active-call view with a chronometer and mute, speaker
 * and dialpad buttons. onStart binds the service through serviceConnection. Once it is bound,
 * updateCallState picks the layout from the service state and registers callCallback, whose events
 * are posted to the main thread to refresh the audio buttons, show the connected view or close the
 * screen. Accepting needs RECORD_AUDIO; request code 104 links the permission requests to
 * onRequestPermissionsResult, which stores the outcome in mPrefs.micPermissionStatus for the
 * rationale dialog. A single handler timeout checks after 7 seconds that the expected state was
 * reached and tears the screen down otherwise.
 */
package com.priravik.priravik.feature.voip

import android.Manifest
import android.app.ActivityOptions
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.priravik.base.R
import com.priravik.tools.HandlerExtension
import app.ui2.AppUtils
import app.ui2.PendingIntentUtils
import app.ui2.MenuInteractor
import androidx.transition.TransitionManager
import app.ui.binding.ActivityVoipCallBinding
import app.voip.IVoIpCallback
import voip.CallStates
import voip.VoipCallbackAdapter
import voip.VoIpServiceConnection
import voip.stateOf
import app.dialog.AlertDialogFragment

class VoIpCallActivity : VoIpCallActivityBase(), AlertDialogFragment.AlertDialogListener,
    DialpadFragment.DialpadListener, AudioOutputDialog.AudioOutputListener {

    /**
     * Assigned in onCreate only after a service instance exists, so every method that touches the
     * views relies on onCreate having reached that point.
     */
    private lateinit var binding: ActivityVoipCallBinding
    private lateinit var audioManager: AudioManager
    /**
     * Holds at most one pending state check, because scheduleStateCheck cancels the previous one
     * before posting a new one.
     */
    private var timeoutHandler: Handler? = null
    /**
     * Set whenever this screen ends the call or loses the service; while it is true, onStop does
     * not report the activity as invisible to the service.
     */
    private var hangupRequested = false
    /**
     * True only when onCreate finished window setup, layout and listeners without an exception.
     */
    private var initialized = false

    /**
     * Each failure path here (an error, a null binding or a disconnect) marks the call as hung up
     * and closes the screen, so the UI does not outlive its service link.
     */
    private val serviceConnection = object : VoIpServiceConnection() {
        override fun onError(throwable: Throwable) {
            hangupRequested = true
            closeWithFade()
        }

        override fun onNullBinding(name: ComponentName?) {
            hangupRequested = true
            closeWithFade()
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            super.onServiceConnected(name, service)
            // The state is read only when the base connection reports itself bound after super has
            // handled the binder.
            if (isBound) {
                updateCallState()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            super.onServiceDisconnected(name)
            hangupRequested = true
            closeWithFade()
        }
    }

    private var gestureDetector: GestureDetector? = null

    /**
     * Shared by both accept and reject, so downX and triggered are common to both buttons.
     * triggered is never reset, so only the first press, from either button, calls onButtonTouch.
     */
    private val touchListener = object : View.OnTouchListener {
        private var downX = 0f
        private var triggered = false
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // A button dragged across the screen edge counts as pressed
            if (isSwipedOffScreen(binding.buttonAccept) || isSwipedOffScreen(binding.buttonReject)) {
                if (!triggered) onButtonTouch(v)
                triggered = true
                return true
            }

            // SingleTap returns true on a single tap up, so a plain tap counts as a press, just
            // like dragging a button to the screen edge.
            if (gestureDetector?.onTouchEvent(event) == true) {
                if (!triggered) onButtonTouch(v)
                triggered = true
                return true
            }

            return when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // On release or cancel the button snaps back to its start over 300 ms.
                    slideButton(v, 0f, false)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX
                    // Accept may only slide right and reject only left. With downX 300 and rawX
                    // 250, accept stays put while reject slides by -50.
                    if (rawX > downX && v == binding.buttonReject) return true
                    if (rawX < downX && v == binding.buttonAccept) return true
                    slideButton(v, rawX - downX, true)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * True when the button straddles its target edge. With a width of 1080, accept at x 1000 with
     * width 150 gives 1000 < 1080 and 1150 > 1080, so it is true. Reject at x -40 gives -40 < 0
     * and 110 > 0, also true.
     */
    private fun isSwipedOffScreen(v: View): Boolean {
        val location = IntArray(2)
        val edgePoint = IntArray(2)
        // Measuring with unspecified specs fills measuredWidth before the test below uses it.
        v.measure(0, 0)
        v.getLocationOnScreen(location)
        // Accept is checked against the right edge, reject against the left one
        var edge = windowManager.defaultDisplay.width
        if (v == binding.buttonReject) {
            edge = 0
        }
        edgePoint[0] = edge
        edgePoint[1] = location[1]
        val x = location[0]
        return x < edge && x + v.measuredWidth > edgePoint[0]
    }

    /**
     * Accepting first makes sure the microphone permission is granted; otherwise the request
     * result continues the accept in onRequestPermissionsResult.
     */
    private fun onButtonTouch(v: View) {
        when (v) {
            binding.buttonAccept -> {
                val hasRecordPermission = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
                if (!hasRecordPermission) {
                    // Request code 104 must match the check at the start of
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        104
                    )
                } else {
                    acceptCall()
                }
            }
            binding.buttonReject -> hangUp(false)
        }
    }

    /**
     * Arms the 7-second check for state 6 before starting, so the screen closes if the service
     * never reaches it.
     */
    private fun acceptCall() {
        scheduleStateCheck(6)
        TransitionManager.beginDelayedTransition(binding.layoutContainer)
        binding.layoutIncomingCall.visibility = View.GONE
        binding.layoutConnecting.visibility = View.VISIBLE
        try {
            // Failures from start are ignored here; the pending state check then ends the screen.
            serviceConnection.getBoundService()?.start()
        } catch (_: Throwable) {
        }
    }

    /**
     * Scale grows with the drag distance: scale = |moveX / width| + 1, so a 540 px drag on a 1080
     * px display gives 1.5. A duration of 0 while sliding makes the button follow the finger.
     */
    private fun slideButton(v: View, moveX: Float, isSliding: Boolean) {
        val duration = if (isSliding) 0 else 300
        val scale = Math.abs(moveX / windowManager.defaultDisplay.width) + 1
        ViewCompat.animate(v)
            .translationX(moveX)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(duration.toLong())
            .start()
    }

    /**
     * Finishes at once when no service instance exists, because the screen has no call to show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = VoIpCallService.getInstance()
        if (service == null) {
            finish()
            return
        }

        try {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // API 27 and later use the activity methods to show over the lock screen; older
            // versions use window flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                km.requestDismissKeyguard(this, null)
            } else {
                @Suppress("DEPRECATION")
                window?.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            binding = ActivityVoipCallBinding.inflate(layoutInflater)
            // If the content view cannot be set, returns before listeners, the permission check
            // and the gesture detector are set up.
            if (!setContentViewSafely(binding.root)) return
            bindListeners()
            setAuthActive(false)
            setReady(false)
            initialized = true

            // A denied microphone permission brings up the rationale dialog before the user even
            // tries to accept.
            val isRecordPermissionDenied = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_DENIED
            if (isRecordPermissionDenied) {
                showMicRationaleDialog()
            }
        } catch (_: Exception) {
            // Any setup failure pauses the bound service, if there is one, and closes the screen.
            initialized = false
            try {
                serviceConnection.getBoundService()?.pause()
            } catch (_: Throwable) {
            }
            finish()
        }

        gestureDetector = GestureDetector(this, SingleTap())
    }

    /**
     * A new intent reaches this instance through the single-top flags from getPendingIntent.
     * EXTRA_MUTE sets the system microphone mute directly, then calls release on the bound
     * service.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.hasExtra("EXTRA_MUTE") == true) {
            audioManager.isMicrophoneMute = intent.getBooleanExtra("EXTRA_MUTE", false)
            try {
                serviceConnection.getBoundService()?.release()
            } catch (_: Throwable) {
            }
        }
    }

    private class SingleTap : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Back is swallowed, so the screen is left only through the call controls, the dialogs or the
     * service ending.
     */
    override fun onBackPressed() {
    }

    /**
     * Marks the activity visible before binding; binding happens on every start and is undone in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        val service = VoIpCallService.getInstance()
        if (service == null) {
            closeWithFade()
            return
        }

        service.setActivityVisible(true)
        setupSystemUi()
        serviceConnection.bindService(this)
    }

    override fun onStop() {
        // Cancelling here keeps a stale state check from firing while the screen is stopped.
        cancelTimeout()
        serviceConnection.unbindService(this)
        if (!hangupRequested) {
            VoIpCallService.getInstance()?.setActivityVisible(false)
        }
        super.onStop()
    }

    /**
     * The isFinishing guard means only the first of the many close paths finishes the activity and
     * applies the fade.
     */
    private fun closeWithFade() {
        if (!isFinishing) {
            finish()
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

    private fun setupSystemUi() {
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // Adds immersive flags on top of the existing ones to hide the navigation bar; any
            // failure leaves the default system UI.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        } catch (_: Throwable) {
        }
    }

    private fun bindListeners() {
        binding.buttonAccept.setOnTouchListener(touchListener)
        binding.buttonReject.setOnTouchListener(touchListener)
        binding.buttonHangup.setOnClickListener { onHangupClick(it) }
        binding.buttonMute.setOnClickListener { onMuteClick(it) }
        binding.buttonSpeaker.setOnClickListener { onSpeakerClick(it) }
        binding.buttonDialpad.setOnClickListener { onDialpadClick(it) }
        AppUtils.applyWindowInsets(binding.layoutContent)
    }

    /**
     * Toggles the system microphone mute and mirrors it in the button's selected state; it does
     * nothing once the call has ended or the service is gone.
     */
    private fun onMuteClick(it: View) {
        val service = VoIpCallService.getInstance()
        if (service != null && !service.isCallEnded()) {
            val mute = !audioManager.isMicrophoneMute
            audioManager.isMicrophoneMute = mute
            it.isSelected = mute
        }
    }

    override fun onDismissed(action: Int) {
    }

    // The dialog reports its positive button as a neutral click (DialogFactory's buttons).
    override fun onNeutralClick(action: Int) {
        // A status of 0 is stored when the last request was denied and no rationale may be shown,
        // so only app settings can grant the permission; any other value asks again with code 104.
        if (mPrefs.micPermissionStatus == 0) {
            MenuInteractor.openAppSettings(this)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                104
            )
        }
    }

    /**
     * Status 0 pairs a Settings button with the settings message; any other status pairs OK with
     * the plain permission message.
     */
    private fun showMicRationaleDialog() {
        if (!isFinishing) {
            val settingsTextResId = if (mPrefs.micPermissionStatus == 0) {
                R.string.settings
            } else {
                R.string.Ok
            }
            val messageId = if (mPrefs.micPermissionStatus == 0) {
                R.string.voip_mic_permission_settings
            } else {
                R.string.voip_mic_permission
            }
            val alertFragment =
                AlertDialogFragment.newInstance(
                    this,
                    null,
                    null,
                    null,
                    getString(messageId),
                    getString(settingsTextResId),
                    getString(R.string.Cancel),
                    null,
                    true,
                    0
                )
            try {
                supportFragmentManager.apply {
                    // Executing pending transactions shows the dialog at once; a commit that
                    // throws, for example after the state was saved, is ignored and no dialog
                    // appears.
                    beginTransaction().add(alertFragment, "MIC_RATIONALE_DIALOG").commit()
                    executePendingTransactions()
                }
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * A new audio route chosen in AudioOutputDialog is passed on by calling release on the bound
     * service.
     */
    override fun onAudioOutputChanged() {
        try {
            serviceConnection.getBoundService()?.release()
        } catch (_: Throwable) {
        }
    }

    /**
     * Opens this app's details page outside history and recents, then force-hangs up, because the
     * call cannot continue without the microphone.
     */
    override fun onPositiveClick(action: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
        hangUp()
    }

    /**
     * Rejecting the rationale dialog ends the call without checking the service state.
     */
    override fun onNegativeClick(action: Int) {
        hangUp()
    }

    override fun onCancelled(action: Int) {
        hangUp()
    }

    /**
     * When Bluetooth is available the route dialog is shown; otherwise the speakerphone is toggled
     * and mirrored in the button. Nothing happens once the call has ended.
     */
    private fun onSpeakerClick(v: View) {
        val service = VoIpCallService.getInstance()
        if (service != null && !service.isCallEnded()) {
            if (!isFinishing && VoIpCallService.getInstance()?.isBluetoothAvailable() == true) {
                AudioOutputDialog.show(supportFragmentManager)
            } else {
                val speakerOn = !audioManager.isSpeakerphoneOn
                audioManager.isSpeakerphoneOn = speakerOn
                v.isSelected = speakerOn
            }
        }
    }

    private fun onHangupClick(v: View) {
        hangUp(false)
    }

    /**
     * Digits from the dialpad go to the bound service's setServerAddress; failures are ignored.
     */
    override fun onDigitsEntered(digits: String) {
        try {
            serviceConnection.getBoundService()?.setServerAddress(digits)
        } catch (_: Throwable) {
        }
    }

    private fun onDialpadClick(v: View) {
        if (!isFinishing) {
            val fragmentManager = supportFragmentManager
            try {
                // The tag lookup keeps a second dialpad from being added on repeated clicks.
                if (fragmentManager.findFragmentByTag("DTMF_DIALPAD") == null) {
                    fragmentManager.beginTransaction().add(DialpadFragment.newInstance(), "DTMF_DIALPAD").commit()
                    fragmentManager.executePendingTransactions()
                }
            } catch (_: Throwable) {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode != 104) return
        // getOrNull treats an empty result array, such as an interrupted request, as a denial.
        if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            mPrefs.micPermissionStatus = -1
            acceptCall()
        } else {
            // A denial that still allows a rationale stores -1, so the dialog asks again; one that
            // does not stores 0, so the dialog points to settings.
            val rationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.RECORD_AUDIO
            )
            if (rationale) {
                mPrefs.micPermissionStatus = -1
            } else {
                mPrefs.micPermissionStatus = 0
            }
            showMicRationaleDialog()
        }
    }

    /**
     * Unknown states close the screen before any callback is registered. Known states set the
     * layout and then register callCallback, and a registration failure also closes the screen.
     */
    private fun updateCallState() {
        when (serviceConnection.getBoundService().stateOf()) {
            // call in progress
            6 -> {
                // The chronometer counts from the service's elapsed start time, or from 0 when the
                // service instance is gone.
                binding.chronometer.base = VoIpCallService.getInstance()?.getElapsedStartTime() ?: 0L
                binding.chronometer.start()
                binding.chronometer.visibility = View.VISIBLE
                binding.layoutConnecting.visibility = View.GONE
                binding.layoutIncomingCall.visibility = View.GONE
                binding.layoutActiveCall.visibility = View.VISIBLE
                // Refreshes the mute and speaker buttons at once instead of waiting for the first
                // callback.
                callCallback.onAudioStateChanged()
                cancelTimeout()
            }
            // connecting, expected to become active within the timeout
            4 -> {
                binding.chronometer.visibility = View.GONE
                binding.layoutConnecting.visibility = View.VISIBLE
                binding.layoutActiveCall.visibility = View.GONE
                binding.layoutIncomingCall.visibility = View.GONE
                // Each time this state is seen, the 7-second window for reaching state 6 starts
                // over.
                scheduleStateCheck(6)
            }
            // waiting for the user to accept or reject
            5 -> {
                binding.chronometer.visibility = View.GONE
                binding.layoutConnecting.visibility = View.GONE
                binding.layoutActiveCall.visibility = View.GONE
                binding.layoutIncomingCall.visibility = View.VISIBLE
            }
            else -> {
                closeWithFade()
                return
            }
        }

        val registration = runCatching {
            serviceConnection.getBoundService()?.registerCallback(callCallback)
        }
        if (registration.exceptionOrNull() != null) {
            closeWithFade()
        }
    }

    /**
     * Callbacks can arrive off the main thread, so each one posts its UI work through
     * HandlerExtension.
     */
    private val callCallback = object : VoipCallbackAdapter() {
        fun onAudioStateChanged() {
            HandlerExtension.post {
                updateCallStateOnMain()
            }
        }

        // The VoIP service broadcasts its audio state as onConnected (invokeAudioConfig) and an answered call as onRinging
        // (invokeCallConnected), as VoIpCallService reads them.
        override fun onConnected() = onAudioStateChanged()

        override fun onRinging() {
            HandlerExtension.post {
                showConnected()
            }
        }

        override fun onCallEnded() {
            HandlerExtension.post {
                endFromCallback()
            }
        }
    }

    /**
     * The speaker button shows the current route. With Bluetooth available and SCO on, it shows
     * the Bluetooth icon, selected. Without Bluetooth, it keeps the speaker icon and selects it
     * when speakerphone is on.
     */
    private fun updateCallStateOnMain() {
        binding.buttonMute.isSelected = audioManager.isMicrophoneMute
        val service = VoIpCallService.getInstance()
        if (service != null && service.isBluetoothAvailable()) {
            if (audioManager.isBluetoothScoOn) {
                binding.buttonSpeaker.setImageResource(R.drawable.ic_bluetooth)
                binding.buttonSpeaker.isSelected = true
            } else if (audioManager.isSpeakerphoneOn) {
                binding.buttonSpeaker.setImageResource(R.drawable.ic_speaker)
                binding.buttonSpeaker.isSelected = false
            } else {
                binding.buttonSpeaker.setImageResource(R.drawable.ic_phone_in_talk)
                binding.buttonSpeaker.isSelected = false
            }
        } else {
            binding.buttonSpeaker.setImageResource(R.drawable.ic_speaker)
            binding.buttonSpeaker.isSelected = audioManager.isSpeakerphoneOn
        }
    }

    /**
     * Cancels the timeout first, because reaching the connected view means the expected state
     * arrived.
     */
    private fun showConnected() {
        cancelTimeout()
        TransitionManager.beginDelayedTransition(binding.layoutContainer)
        binding.chronometer.visibility = View.VISIBLE
        binding.layoutActiveCall.visibility = View.VISIBLE
        binding.layoutIncomingCall.visibility = View.GONE
        binding.layoutConnecting.visibility = View.GONE
        binding.chronometer.base = VoIpCallService.getInstance()?.getElapsedStartTime() ?: 0L
        binding.chronometer.start()
    }

    /**
     * Cancels before posting, so only the latest expectation is checked, 7000 ms later on the main
     * looper.
     */
    private fun scheduleStateCheck(expectedState: Int?) {
        cancelTimeout()
        timeoutHandler = Handler(Looper.getMainLooper()).also { handler ->
            handler.postDelayed({
                onTimeoutCheck(expectedState)
            }, 7000L)
        }
    }

    private fun endFromCallback() {
        cancelTimeout()
        binding.chronometer.stop()
        closeWithFade()
    }

    private fun onTimeoutCheck(expectedState: Int?) {
        val state = serviceConnection.getBoundService().stateOf()
        // A null expectation never matches, so such a check always tears the screen down.
        if (expectedState != null && state == expectedState) return

        try {
            serviceConnection.getBoundService()?.unregisterCallback(callCallback)
        } catch (_: Throwable) {
        }
        serviceConnection.unbindService(this)
        binding.chronometer.stop()
        // Disabling the buttons stops further input while the screen fades out.
        binding.buttonAccept.isEnabled = false
        binding.buttonReject.isEnabled = false
        binding.buttonHangup.isEnabled = false

        if (!isFinishing) {
            hangupRequested = true
            closeWithFade()
        }

        try {
            serviceConnection.getBoundService()?.pause()
        } catch (_: Throwable) {
        }
    }

    /**
     * Dialog handlers use the default force of true; the reject and hangup buttons pass false,
     * which does nothing when the service is gone or the call has already ended.
     */
    private fun hangUp(force: Boolean = true) {
        if (!force) {
            val service = VoIpCallService.getInstance()
            if (service == null || service.isCallEnded()) return
        }
        hangupRequested = true
        binding.chronometer.stop()
        TransitionManager.beginDelayedTransition(binding.layoutContainer)
        binding.layoutActiveCall.visibility = View.GONE
        binding.layoutIncomingCall.visibility = View.GONE
        // The connecting layout stays visible during the fade-out after the call controls are
        // hidden.
        binding.layoutConnecting.visibility = View.VISIBLE

        try {
            serviceConnection.getBoundService()?.pause()
        } catch (_: Throwable) {
        }

        closeWithFade()
    }

    /**
     * Passing null removes every pending callback and message on this handler.
     */
    private fun cancelTimeout() {
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    companion object {
        /**
         * Builds the intent that brings this screen up, with fade animations in its options.
         * NEW_TASK, SINGLE_TOP and REORDER_TO_FRONT reuse a running instance through onNewIntent.
         * Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the same
         * PendingIntent.
         */
        fun getPendingIntent(context: Context, args: Bundle?): PendingIntent {
            val intent = Intent(context, VoIpCallActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            if (args != null) intent.putExtras(args)
            val options = ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
            return PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentUtils.getImmutableFlag(),
                options.toBundle()
            )
        }
    }
}
