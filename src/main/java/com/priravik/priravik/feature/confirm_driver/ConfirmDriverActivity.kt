/*
 * Shows the driver's details for an order on a screen that can appear over the lock screen and
 * turn the display on, and lets the user confirm through the confirm button. The view model is
 * built by ViewModelFactory from the "extraOrderId" extra, which the companion's start and
 * getPendingIntent put into the launch intent. From onStart to onStop, orderLive updates are sent
 * to showStatus or showShortJointTrip by trip type. Any other type, or null, closes the screen.
 * One-shot view-model events close the screen, show an error, swap the button for a spinner, or
 * play the arrival alert. onStatusChanged enables or dims the confirm button.
 */
package com.priravik.priravik.feature.confirm_driver

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.status.Status
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.StringExtension
import pictures.PictureType
import app.ui2.AppUtils
import app.ui2.BackPressHelper
import app.ui2.BuildFlags
import app.ui2.SnackbarHelper
import app.ui2.SoundPlayer
import app.ui2.isDoNotDisturbOn
import app.model.TripType
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.analytics3.OrderExitListener
import app.ui.binding.ConfirmDriverBinding
import app.tariffs.widget.PanelStateListener
import app.model.Trip
import javax.inject.Inject
import kotlin.math.min

/**
 * onInfo and onError are overridden only to pick the PanelStateListener implementations explicitly
 * instead of the base activity's.
 */
class ConfirmDriverActivity : BaseConfirmDriverActivity(), PanelStateListener {

    private lateinit var binding: ConfirmDriverBinding
    /**
     * The lazy factory reads the injected viewModelFactory, so injection must be done before
     * viewModel is first touched by the observers in onCreate.
     */
    private val viewModel : ConfirmDriverViewModel by viewModels { ViewModelFactory(this) }
    @Inject lateinit var viewModelFactory: ConfirmDriverViewModelFactory
    @Inject lateinit var analytics: OrderExitListener

    /**
     * The alert needs the app in the foreground and fine location permission. Sound is skipped
     * while the phone is busy, and vibration is also skipped under Do Not Disturb.
     */
    private fun vibrateAlert() {
        if (AppUtils.isAppInForeground(applicationContext) && AppUtils.hasFineLocationPermission(this)) {
            if (!AppUtils.isPhoneBusy(applicationContext)) {
                soundManager.play(SoundPlayer.SoundType.DRIVER_WAIT)
            }
            val v = ContextCompat.getSystemService(this, Vibrator::class.java)
            if (v != null && !AppUtils.isPhoneBusy(applicationContext) && !applicationContext.isDoNotDisturbOn()) {
                try {
                    // The timings alternate off and on starting with off: 0 ms wait, 300 on, 300
                    // off, 300 on, 300 off. That gives two 300 ms pulses over 1200 ms, and -1
                    // means no repeat.
                    val pattern = longArrayOf(0, 300, 300, 300, 300)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val vibe = VibrationEffect.createWaveform(pattern, -1)
                        v.vibrate(vibe)
                    } else {
                        v.vibrate(pattern, -1)
                    }
                } catch (w: Throwable) { }
            }
        }
    }

    override fun onReset() {
        viewModel.refreshOrder()
    }

    override fun showSnackbar(text: String?, duration: Int): Snackbar? {
        // The snackbar is anchored inside clSnackbarBorder, and the base implementation is used
        // only when the helper returns null.
        return SnackbarHelper.makeSnackbar(binding.clSnackbarBorder, text, duration) ?:
                super.showSnackbar(text, duration)
    }

    override fun initViews() {
        AppUtils.tintLogo(binding.ivLogotype)
        binding.bConfirm.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                // Analytics is logged before the view model is asked to confirm with the
                // IamAlreadyOut text.
                analytics.onConfirmClicked()
                viewModel.confirm(getString(R.string.IamAlreadyOut))
            }
        })
    }

    override fun onInfo(info: String?) {
        super<PanelStateListener>.onInfo(info)
    }

    override fun onError(error: String?) {
        super<PanelStateListener>.onError(error)
    }

    override fun onStatusChanged(hasPartnerConnection: Boolean) {
        super.onStatusChanged(hasPartnerConnection)
        // Any fade still running is stopped first, so a quick connect and disconnect cannot end at
        // the wrong alpha.
        val t = binding.bConfirm.animate()
        t.cancel()
        // With a partner connection the button is clickable at full opacity; without one it is
        // unclickable at half opacity. Either way it fades over the system short animation time.
        if (hasPartnerConnection) {
            binding.bConfirm.isClickable = true
            binding.bConfirm.isFocusable = true
            binding.bConfirm.animate().alpha(1.0f).setDuration(
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .start()
        } else {
            binding.bConfirm.isClickable = false
            binding.bConfirm.isFocusable = false
            binding.bConfirm.animate().alpha(0.5f).setDuration(
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            ).start()
        }
    }

    private fun hideSystemUi() {
        window?.decorView?.apply {
            // The flags are ORed into the current value so other visibility flags are kept. The
            // flags are applied again on focus regain, when the system may have cleared them.
            systemUiVisibility = systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onBackPressed() {
        BackPressHelper.handle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and flags are set before super.onCreate and setContentView, because a
        // window feature must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // API 27 and later use the activity methods; older versions need the window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // API 26 and later ask KeyguardManager to dismiss the keyguard; older versions use the
        // dismiss flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val kgm = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            kgm.requestDismissKeyguard(this, null)
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }

        hideSystemUi()

        super.onCreate(savedInstanceState)
        binding = ConfirmDriverBinding.inflate(layoutInflater)
        if (!setContentViewSafely(binding.root)) {
            // If the content cannot be set, views, analytics and observers are all left
            // uninitialised.
            return
        }
        setReady(false)

        initViews()
        analytics.onScreenOpened(intent)

        viewModel.readyEvent.observe(this) { finish() }
        viewModel.checkEvent.observe(this) { showSnack(getString(R.string.ProgramErrorMsg)) }
        viewModel.loadingState.observe(this) { show ->
            binding.bConfirm.isInvisible = show
            binding.loading.isInvisible = !show
        }
        viewModel.forfeitWarning.observe(this) { binding.forfeitWarning.isVisible = it }
        viewModel.arrivedEvent.observe(this) { vibrateAlert() }
    }

    override fun onDestroy() {
        // The arrival sound is stopped so it does not outlive the screen.
        soundManager.stop()
        if (AppUtils.isAppInForeground(applicationContext) && !AppUtils.isKeyguardLocked(applicationContext)) {
            val lastActiveActivity = AppUtils.getTopActivityName(applicationContext, true)
            // An empty name means the top activity is unknown, and in that case nothing is
            // started.
            if (!lastActiveActivity.isEmpty() && !lastActiveActivity.contains("com.priravik.priravik")) {
                // The top activity is not ours: bring the main screen back
                startActivity(Intent(this, MainActivityV2::class.java))
            }
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        analytics.onScreenStarted()
        pictureCache.addListener(this)
        // observeForever ignores the lifecycle, so the removeObserver in onStop is what limits
        // order updates to the started period.
        viewModel.orderLive.observeForever(orderStatusObserver)
    }

    override fun onStop() {
        viewModel.orderLive.removeObserver(orderStatusObserver)
        pictureCache.removeListener(this)
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    /**
     * The safe casts turn a type/class mismatch into null, which showStatus ignores and
     * showShortJointTrip treats as no driver text.
     */
    private val orderStatusObserver = Observer<Trip?> {
        when (it?.type) {
            TripType.COMMON_TRIP -> showStatus(it as? Status)
            TripType.SHORT_JOINT_TRIP -> showShortJointTrip(it as? ShortJointTrip)
            else -> finish()
        }
    }

    private fun showStatus(status: Status?) {
        if (status == null) {
            return
        }

        binding.tvDriverInfo.apply {
            val plate = status.plate?.number ?: ""
            val pt = PictureType.PRIMARY
            // A missing plate falls back to an empty key for the cache lookup.
            val bitmap = pictureCache.getBitmap(plate, pt)
            setText(status.buildDriverDescription(this@ConfirmDriverActivity, bitmap), TextView.BufferType.SPANNABLE)
            // The accessibility description is built without the bitmap, so it stays text only.
            contentDescription = status.buildDriverDescription(this@ConfirmDriverActivity, null)
        }

        val additionalInfo = status.additionalInfo
        if (additionalInfo != null) {
            binding.tvAdditionalInfo.apply {
                makeVisible()
                text = StringExtension.fromHtml(additionalInfo)
            }
        } else {
            binding.tvAdditionalInfo.setGone()
        }

        // The photo replaces the logo only when the photo key is not blank and its bitmap is
        // already cached; otherwise the logo shows.
        if (!status.driverPhoto.isNullOrBlank()) {
            val avatar = pictureCache.getBitmap(status.driverPhoto, PictureType.TEMP)
            if (avatar != null) {
                binding.ivDriverPhoto.setImageBitmap(avatar)
                binding.ivDriverPhoto.makeVisible()
                binding.ivLogotype.setGone()
            } else {
                binding.ivDriverPhoto.setGone()
                binding.ivLogotype.makeVisible()
            }
        } else {
            binding.ivDriverPhoto.setGone()
            binding.ivLogotype.makeVisible()
        }

        // The code block shows only for a non-blank code. The box count is capped at 6, so "1234"
        // gives 4 boxes, "12345678" gives 6, and a null code gives 0.
        binding.confirmCode.root.setVisibilityByState(!status.confirmationCode?.code.isNullOrBlank())
        binding.confirmCode.otpView.itemCount = min(status.confirmationCode?.code?.length ?: 0, 6)
        binding.confirmCode.otpView.setText(status.confirmationCode?.code)
        binding.confirmCode.description.text = status.confirmationCode?.description
    }

    private fun showShortJointTrip(trip: ShortJointTrip?) {
        if (trip != null) {
            val plateNumber = trip.driver?.auto?.plate?.number
            val plateImage = pictureCache.getBitmap(plateNumber, PictureType.PRIMARY)
            val summary = trip.buildDriverDescription(this, plateImage)
            binding.tvDriverInfo.apply {
                text = summary
                contentDescription = summary
            }
        }
        // Photo and code are hidden even when trip is null, leaving the previous driver text in
        // place.
        binding.ivDriverPhoto.setGone()
        binding.ivLogotype.makeVisible()
        binding.confirmCode.root.setVisibilityByState(false)
    }

    companion object {

        fun getPendingIntent(context: Context, orderId: String?): PendingIntent? {
            val intent = Intent(context, ConfirmDriverActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("extraOrderId", orderId)
            return PendingIntent.getActivity(
                context,
                orderId?.hashCode() ?: 0,
                intent,
                BuildFlags.pendingIntentImmutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        fun startSafely(context: Context, intent: Intent) {
            // The launch is dropped while the phone is busy, and any exception from starting the
            // activity is discarded.
            if (!AppUtils.isPhoneBusy(context)) {
                runCatching {
                    ContextCompat.startActivity(context, intent, null)
                }
            }
        }

        fun start(context: Context, orderId: String?) {
            val intent = Intent(context, ConfirmDriverActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("extraOrderId", orderId)
            startSafely(context, intent)
        }
    }
}
