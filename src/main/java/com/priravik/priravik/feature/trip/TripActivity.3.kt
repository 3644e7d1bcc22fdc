package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import clicks.DebouncedClickListener
import com.rallevia.core.MapPos
import com.priravik.base.R
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenalty
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RouteMeta
import com.priravik.priravik.struct.status.ServicesDialog
import common.isVisible
import common.makeVisible
import common.resetAlpha
import common.setGone
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import kotlinx.coroutines.launch
import braritix.BrariTixPanel
import app.payment2.OrderPaymentAdapter
import app.payment.ContactDriverDialog
import app.recreate.RecreateOptionsBottomSheet
import app.speedup.SpeedUpSearchSheet
import types.TypeSelectionSheet

class TripActivity : HiltTripActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TypeSelectionSheet.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    AuctionOffersAdapter.OfferActionListener {

    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onCallConfirmResult(result) }

    private lateinit var binding: ActivityBinding
    private var openCallToDriverDialog: Boolean = false
    private var editOrderDialogOpen: Boolean = false
    private var isDriverFound: Boolean = false
    private var isCanceledWhileTracking: Boolean = false
    private var servicesDialog: ServicesDialog? = null
    private var mapHelper: OrderPaymentAdapter? = null
    private var focusPosition: MapPos? = null
    private var animator: ObjectAnimator? = null
    private var runningAnimator: Animator? = null

    // --- Intent lifecycle -------------------------------------------------

    private fun handleIntent(intent: Intent) {
        setIntent(intent)

        intent.data?.getQueryParameter("id")
            ?.toLongOrNull()
            ?.let { requestedId ->
                val currentId = getTripViewModel().status.rideId
                // A link for a different trip than the one loaded closes this screen. A rideId of
                // -1 means no trip is loaded yet, so the first link is accepted as is.
                if (currentId != -1L && currentId != requestedId) {
                    finish()
                    // The flag is set before relaunching, so a screen is recreated at most once
                    // per intent and cannot loop if the ids still differ.
                    if (!intent.getBooleanExtra(EXTRA_RESTRICT_RECREATE, false)) {
                        intent.putExtra(EXTRA_RESTRICT_RECREATE, true)
                        startActivity(intent)
                    }
                    // This skips the dialog flags and the action below, because this instance is
                    // already finishing.
                    return
                }
            }

        // Each default is the field's current value, so an intent without the extra keeps the flag
        // from an earlier intent.
        openCallToDriverDialog = intent.getBooleanExtra(
            "open_call_to_driver_dialog_extra",
            openCallToDriverDialog
        )
        editOrderDialogOpen = intent.getBooleanExtra(
            "open_edit_order_extra",
            editOrderDialogOpen
        )
        isDriverFound = intent.getBooleanExtra("sberbank", isDriverFound)

        // Only the first true flag is acted on: the call dialog wins over edit, and edit wins over
        // the pay prompt.
        when {
            openCallToDriverDialog -> {
                if (getTripViewModel().status.canCallDriver) {
                    // Posting defers the call to a later pass of the main thread instead of
                    // running it inside intent handling.
                    binding.callFab.post { getTripViewModel().postCancelResult(false, false) }
                } else {
                    // Cleared when calling is not allowed, so the default above cannot carry it
                    // into later intents.
                    openCallToDriverDialog = false
                }
            }
            editOrderDialogOpen -> {
                getTripViewModel().editTrip(null, false)
            }
            isDriverFound -> {
                getTripViewModel().status.pay2Driver?.let { postPayToDriverPrompt(it) }
            }
        }

        // The query action is handled independently of the extras, so both can act on one intent.
        when (intent.data?.getQueryParameter("action")) {
            "edittariff" -> {
                // A missing category is sent as "?", which keeps it apart from the null that
                // "editpayment" passes.
                getTripViewModel().onStatusChanged(
                    intent.data?.getQueryParameter("category") ?: "?",
                    false
                )
            }
            "editpayment" -> {
                getTripViewModel().onStatusChanged(null, true)
            }
            "call" -> {
                if (getTripViewModel().status.canCallDriver) {
                    binding.callFab.post { getTripViewModel().postCancelResult(false, false) }
                } else {
                    openCallToDriverDialog = false
                }
            }
        }
    }

    private fun processOnStart() {
        val isCompleted = getTripViewModel().status.isCompleted
        // A completed trip reopened from recents is closed at once instead of being shown again.
        if (isCompleted && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            finish()
            return
        }
        // Startup checks run only for trips that are still in progress.
        if (!isCompleted && isStartupCheckEnabled()) {
            startupChecker.register(this)
            launch {
                startupChecker.check()
            }
        }
        getTripViewModel().observeRoute(!TrackingService.isRunning(this)) { routeChanged, routeEx, meta ->
            if (routeChanged) {
                handleRouteLoaded(routeEx, meta)
            }
            // onFirstRouteShown runs once until routeProcessed is cleared. handleRouteLoaded
            // clears it when it opens the meet point panel.
            if (!routeProcessed) {
                routeProcessed = true
                onFirstRouteShown()
            }
            // This is reported after every emission, whether or not the route changed.
            getTripViewModel().onRouteProcessed()
        }
        refreshTripViews()
    }

    // --- Dialog helpers ---------------------------------------------------

    private fun showServicesDialogIfNeeded(dialog: ServicesDialog?) {
        // Only one services dialog is tracked at a time. While the field is non-null, further
        // dialogs are ignored.
        if (servicesDialog == null &&
            getTripViewModel().isServiceDialogActionable(dialog)
        ) {
            // Completed trips skip the analytics event but still get the dialog.
            val hasFatal = getTripViewModel().status.isCompleted
            if (!hasFatal) {
                getTripAnalytics().showServicesDialog(this, dialog?.important ?: false, dialog)
            }
            servicesDialog = dialog
            if (dialog != null && !isFinishing) {
                // Nothing is shown on a finishing activity, and the dialog is posted to run after
                // the current layout pass.
                binding.tripContent.post { showServicesDialogNow(dialog) }
            }
        }
    }

    private fun showServicesDialogNow(dialog: ServicesDialog) {
        // Both branches use the tag "extra_options", so the sheet and the dialog share one
        // fragment slot.
        if (dialog.bottomSheet == true || dialog.type == SPEED_UP_SEARCH_CODE) {
            val options = dialog.options ?: ArrayList()
            val primaryText = dialog.getButtonText(this) ?: getString(R.string.Ok)
            RecreateOptionsBottomSheet
                .newInstance(
                    null,
                    null,
                    options,
                    null,
                    null,
                    primaryText,
                    OptionsDialogListener(this)
                )
                .showSheet(supportFragmentManager, "extra_options")
        } else {
            val title = dialog.title
            val body = dialog.message
            val defaultButton = dialog.subtitle
            val cancelButton = getString(R.string.Cancel)
            val options = dialog.options ?: ArrayList()
            OptionsDialog.newInstance(
                this,
                title,
                body,
                defaultButton,
                getString(R.string.Ok),
                cancelButton,
                null,
                options,
                8
            ).showDialog(supportFragmentManager, "extra_options")
        }
    }

    private fun onCancelPenaltyResult(result: ActivityResult) {
        // Only Proceed reopens the cancel dialog; any other result is dropped.
        if (result.resultCode == CancelTripPenalty.CancelTripPenaltyState.Proceed.value) {
            showCancelDialog(null)
        }
    }

    private fun onCallConfirmResult(result: ActivityResult) {
        // Only RESULT_OK counts as success. Cancel or any other code reports failure.
        getTripViewModel().editTripComplete(result.resultCode == Activity.RESULT_OK)
    }

    private fun onAddressPicked(result: ActivityResult?) {
        getTripViewModel().onAddressSelected(
            result?.data?.getParcelableExtra<RoutePointResponse>("address")
        )
    }

    private fun launchTripIntent() {
        getTripViewModel().getTripIntent(this)?.let { activityLauncher.launch(it) }
    }

    // --- UI helpers -------------------------------------------------------

    private fun toggleBlinkAnimation(enabled: Boolean) {
        if (enabled) {
            // This guard keeps a second infinite animator from stacking on the same view.
            if (animator == null) {
                // Alpha pulses 1 → 0.5 → 1 without end. Each half takes 900 ms, so one blink lasts
                // 1.8 s.
                ObjectAnimator.ofFloat(binding.tripStatus, "alpha", 1f, 0.5f).apply {
                    repeatMode = ValueAnimator.REVERSE
                    duration = 900
                    repeatCount = ValueAnimator.INFINITE
                    animator = this
                    start()
                }
            }
        } else {
            animator?.cancel()
            animator = null
            // Cancelling leaves alpha wherever it stopped, so it is reset explicitly.
            binding.tripStatus.resetAlpha()
        }
    }

    private fun setupShareButton(link: String?) {
        // A null or blank link hides the button instead of sharing an empty track.
        if (link.isNullOrBlank()) {
            binding.shareFab.setGone()
        } else {
            binding.shareFab.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onClick(view: View?) {
                    getTripAnalytics().onStart()
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_long))
                        // share_track is a format string that receives the link.
                        putExtra(Intent.EXTRA_TEXT, getString(R.string.share_track).format(link))
                    }.also { startActivity(Intent.createChooser(it, null)) }
                }
            })
            binding.shareFab.alpha = 0.9f
            binding.shareFab.makeVisible()
        }
    }

    private fun showInfoMessage(message: String?) {
        super.showSnackWithAction(message, 0, null)
    }

    private fun setResultAndFinish(
        success: Boolean,
        options: ArrayList<Option>?,
        comment: String?,
        otherPhone: String?,
        deliveryInfo: DeliveryInfo?
    ) {
        // 200 and 201 are distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
        // tell an edit outcome from a plain close.
        val resultCode = if (success) RESULT_EDIT_SUCCESS else RESULT_EDIT_FAILURE
        Intent().run {
            putExtra("ride_id", getTripViewModel().status.rideId)
            putExtra("ride_services", options)
            putExtra("ride_comment", comment)
            putExtra("ride_other_phone", otherPhone)
            putExtra("ride_delivery_info", deliveryInfo?.toResult(success))
            setResult(resultCode, this)
        }
        finish()
    }

    private fun setSosButtonVisible(enabled: Boolean) {
        // The constraint set is applied only when visibility actually changes, so repeated calls
        // cause no relayout.
        if (enabled != binding.sosContainer.isVisible) {
            ConstraintSet().apply {
                clone(binding.container)
                setVisibility(R.id.fabSosContainer, if (enabled) View.VISIBLE else View.GONE)
                setAlpha(R.id.fabSosContainer, 1f)
                applyTo(binding.container)
            }
        }
        if (enabled) {
            // Each enabled call replaces the listener. A disabled button keeps its old listener
            // but is gone.
            binding.sosButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onClick(view: View?) {
                    getTripAnalytics().onEmpty()
                    getTripViewModel().postCancelResult(false, true)
                }
            })
        }
    }

    private suspend fun showSpeedUpSearchDialog(fallback: ServicesDialog?) {
        val dataset = getTripViewModel().getSpeedUpSearchDataset()
        // Without a dataset, this falls back to the regular services dialog.
        if (dataset == null) {
            showServicesDialogIfNeeded(fallback)
            return
        }
        getTripAnalytics().setEnabled(binding.speedUpTooltipCard.isVisible)
        showFragmentSafely(
            supportFragmentManager,
            SpeedUpSearchSheet.newInstance(dataset, SpeedUpSearchHandler(this)),
            "speed_up_search"
        )
    }

    // --- Meet point flows -------------------------------------------------

    private fun handleRouteLoaded(
        routePoints: List<RoutePointResponse>,
        routeMeta: RouteMeta?
    ) {
        if (isCanceledWhileTracking) {
            // While the panel is already shown, the flag stays set, so a later route load can
            // still open it.
            if (!isDialogShowing(BaseActivity2.FRAGMENT_MEET_POINT_PANEL)) {
                isCanceledWhileTracking = false
                dismissSnackbar()
                // Clearing this makes onFirstRouteShown run again on the next route emission.
                routeProcessed = false
                // Moves to a point with a required meet point while the currently selected point has none filled in
                var pointIndex = 0
                routeMeta?.points?.forEachIndexed { index, meta ->
                    if (meta.brariTixMeta?.required == true &&
                        routePoints.getOrNull(pointIndex)?.brariTix.isNullOrBlank()
                    ) {
                        pointIndex = index
                    }
                }
                val point = routePoints.getOrNull(pointIndex)
                val meta = routeMeta?.points?.getOrNull(pointIndex)
                // A point without meet point metadata counts as skippable.
                val skippable = meta?.brariTixMeta?.skippable ?: true
                showFragmentSafely(
                    supportFragmentManager,
                    BrariTixPanel.Factory
                        .newInstance(
                            this,
                            pointIndex,
                            point,
                            null,
                            false,
                            true,
                            null,
                            null,
                            true,
                            skippable,
                            "auto"
                        ),
                    BaseActivity2.FRAGMENT_MEET_POINT_PANEL
                )
            }
        } else {
            showBrariTixHint(routePoints, routeMeta)
        }
    }

    companion object {
        private const val RESULT_EDIT_FAILURE = 201
        private const val RESULT_EDIT_SUCCESS = 200
        private const val EXTRA_RESTRICT_RECREATE = "EXTRA_RESTRICT_RECREATE"
        private const val SPEED_UP_SEARCH_CODE = "SPEED_UP_SEARCH"
    }

    /**
     * Both listeners ignore taps that come within 1000 ms of the previous one.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onClick(view: View?) {
            getTripViewModel().prepareDelivery(repeat)
        }
    }

    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onClick(view: View?) {
            hideServicesDialog()
            getTripViewModel().handleReview(like)
        }
    }
}
