package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import clicks.DebouncedClickListener
import com.rallevia.core.MapPos
import com.rallevia.ui.MapEventListener
import com.rallevia.ui.MapView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.core.CoreTags
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RouteMeta
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.tools.StringExtension
import common.makeVisible
import common.setGone
import common.setInvisible
import config.ConfigKey
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import kotlin.math.floor
import logging.Logger
import app.map.utils.MapUtils
import braritix.BrariTixPanel
import app.payment.ContactDriverDialog
import ticket.types.ui.TicketTypesSheet
import app.ui2.SnackbarController
import utils.ThemeHelper
import app.ui.misc.ErrorLinkMovementMethod

class TripActivity : HiltTripActivity(), OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks, TicketTypesSheet.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener, BrariTixPanel.Listener,
    CallMethodsFragment.Listener, AuctionOffersAdapter.OfferActionListener {

    companion object

    private lateinit var binding: ActivityBinding
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private val bottomSheetCallback = TripBottomSheetCallback()
    private var focusPosition: MapPos? = null
    private var servicesDialog: ServicesDialog? = null
    private var snackbar: Snackbar? = null
    private var sheetOffset: Float = 0.0f
    private val changePaymentTypeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private var animator: Animator? = null

    /**
     * Clicks within 1000 ms of the previous one are dropped, so a double tap triggers a single
     * delivery request.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000) {
        override fun onDebouncedClick(view: View?) {
            viewModel.prepareDelivery(repeat)
        }
    }

    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(1000) {
        override fun onDebouncedClick(view: View?) {
            hideServicesDialog()
            viewModel.handleReview(like)
        }
    }

    private var driverCentering: Boolean = false

    private fun showHtmlHint(hint: String?) {
        val holdingInformation = getMemoryCache()
            .get("HoldingInformation") as? Boolean

        // The hint stays hidden if it is blank, if it was closed earlier in this process (memory
        // cache flag), or if it has been closed twice in total (persisted count).
        if (hint.isNullOrBlank() || holdingInformation == true || prefs.holdingMoneyCountClosed >= 2) {
            binding.holderInformation.root.setGone()
        } else {
            binding.holderInformation.root.makeVisible()
            binding.holderInformation.hintText.text = StringExtension.fromHtml(hint)
            binding.holderInformation.hintText.movementMethod = ErrorLinkMovementMethod.getInstance()
            binding.holderInformation.closeButton.setOnClickListener {
                // The persisted count limits how often the hint comes back. The memory flag keeps
                // it hidden for the rest of this process.
                prefs.holdingMoneyCountClosed++
                getMemoryCache()
                    .put("HoldingInformation", true)

                binding.holderInformation.root.setGone()
            }
        }
    }

    private fun showWaitingPanel(routeEx: List<RoutePointResponse>, routeMeta: RouteMeta?) {
        // Only one meet point hint snackbar is kept at a time. The reference is cleared when it is
        // dismissed, so a later call can show it again.
        if (snackbar == null) {
            // A failure while building or showing the snackbar is logged and does not crash the
            // screen.
            runCatching {
                val snack = showSnackbar(getString(R.string.meet_point_hint), Snackbar.LENGTH_LONG)?.apply {
                    setAction(getString(R.string.specify)) { view ->
                        onBrariTixSpecifyClick(routeMeta, this@TripActivity, routeEx, view)
                    }.setActionTextColor(
                        ThemeHelper.getColorFromAttr(this@TripActivity, R.attr.SnackActionTextColor, -1)
                    )
                }
                SnackbarController.showNow(snack?.apply {
                    (getConfig().get(ConfigKey.BrariTixHintDuration) as Long?)?.let {
                        setDuration(it.toInt())
                    }
                    addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                            // A snackbar replaced by the next one keeps the reference
                            if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE) {
                                snackbar = null
                            }
                        }
                    })
                })
                // If showSnackbar returned null, this stays null and the next call tries again.
                snackbar = snack
            }.exceptionOrNull()?.let {
                Logger.tag(CoreTags.logTag).error(it)
            }
        }
    }

    private fun onBrariTixSpecifyClick(
        routeMeta: RouteMeta?,
        listener: BrariTixPanel.Listener,
        routePoints: List<RoutePointResponse>,
        view: View
    ) {
        // Does nothing while a dialog with this tag is already shown, so panels don't stack.
        if (!isDialogShowing(CoreTags.dialogTag)) {
            // Starts at the first point. Each required meet point moves the selection to its index
            // while the currently selected route point is missing or has a blank meet point. For
            // example, if points 1 and 2 are required and route point 0 has no meet point, this
            // picks 1. It stays 1 if route point 1 has a meet point.
            var pointNumber = 0
            // Moves to a required meet point while the selected point has no meet point text
            routeMeta?.points?.forEachIndexed { index, meta ->
                if (meta.brariTix?.isRequired == true) {
                    if (routePoints.getOrNull(pointNumber) != null) {
                        if (routePoints.getOrNull(pointNumber)?.brariTix.isNullOrBlank()) {
                            pointNumber = index
                        }
                    } else {
                        pointNumber = index
                    }
                }
            }
            showFragmentSafely(
                supportFragmentManager,
                BrariTixPanel.Factory.newInstance(
                    listener = listener,
                    pointIndex = pointNumber,
                    pointResponse = routePoints.firstOrNull(),
                    cancellationAvailable = false,
                    isPunish = true,
                    shouldShowReview = true,
                    isFree = routeMeta?.points?.getOrNull(pointNumber)?.brariTix?.isFree ?: true,
                    eventId = "snack"
                ), CoreTags.dialogTag
            )
        }
    }

    private fun setActionsForMainView() {
        // Children are hidden by alpha, not visibility, so the layout keeps its size while the
        // loader shows.
        val vg = binding.container as? ViewGroup
        if (vg != null) {
            for (i in 0 until vg.childCount) {
                vg.getChildAt(i).alpha = 0.0f
            }
        }
        binding.loader.loader.apply {
            isBlurEnabled = false
            show(this@TripActivity)
        }
    }

    override fun onTypeSelected(type: KeyValue) {
        viewModel.onChangeType(type)
    }

    override fun initMapView(mapView: MapView?, done: suspend () -> Unit) {
        super.initMapView(mapView, done)

        // Without a map view the screen can't work, so it closes after the base setup.
        if (mapView == null) {
            finish()
            return
        }
        val zoomIn = binding.zoomControls.zoomIn
        val zoomOut = binding.zoomControls.zoomOut
        updateZoomButtonsState(mapView, zoomIn, zoomOut)
        (mapView as? ExtendedMapView)?.interactionState?.observe(this) {
            // When interaction goes idle, centering is stopped and any pending sheet state job is
            // cancelled. Otherwise the current focus position is recorded.
            if (it == ExtendedMapView.InteractionState.IdleState) {
                bottomSheetCallback.setCenteringEnabled(false)
                bottomSheetCallback.stateJob?.cancel()

                analytics.trackMapMoved(getLocation() != null && !MapUtils.isEmptyLocation(getLocation()))
            } else {
                focusPosition = (mapView as ExtendedMapView).focusPos
            }
        }

        mapView.setOnTouchListener { v, event -> onTouchActivity(v, event) }

        mapView.setMapEventListener(object : MapEventListener() {
            override fun onMapMoved() {
                // The listener body touches views, so it runs on the UI thread.
                runOnUiThread { refreshMapState(mapView) }
            }
        })
        binding.zoomControls.zoomIn.setOnTouchListener { v, event ->
            onZoomInTouch(mapView, v, event)
        }

        binding.zoomControls.zoomOut.setOnTouchListener { v, event ->
            onZoomOutTouch(mapView, v, event)
        }

        val recenterView = binding.zoomControls.myLocation
        // Invisible rather than gone, so the zoom controls keep their layout.
        if (locationLiveData().value != null) {
            recenterView.makeVisible()
        } else {
            recenterView.setInvisible()
        }

        recenterView.setOnClickListener {
            getDialogIds()?.clear()
            // Recentering on the user turns off driver following and moves the map over 0.3
            // seconds.
            if (isRideVisible()) {
                driverCentering = false
                mapState?.isFollowing = false
                this.locationLiveData().value?.let {
                    val mapPos = MapUtils.toMapPos(it)
                    focusPosition = mapPos
                    mapView.setFocusPos(mapPos, 0.3f)
                }
            }
        }

        val loc = binding.zoomControls.driverLocation
        updateDriverLocationButton(false)
        loc.setOnClickListener {
            // Only acts when a non-empty location is known. It then follows that location and
            // collapses the sheet to show the map.
            if (getLocation() != null && !MapUtils.isEmptyLocation(getLocation())) {
                it.setInvisible()
                driverCentering = true
                updateFocus(false)
                mapState?.isFollowing = true
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun refreshMapState(mapView: MapView) {
        // Once finishing, the listener is detached so no further map callbacks reach the views.
        if (isFinishing) {
            mapView.setMapEventListener(null)
            return
        }
        val zoomIn = binding.zoomControls.zoomIn
        val zoomOut = binding.zoomControls.zoomOut

        updateZoomButtonsState(mapView, zoomIn, zoomOut)

        // Only a change of the whole zoom level is passed on, and a zero zoom is ignored. For
        // example, a stored 14.7 and a map zoom of 14.2 share floor 14 and cause no update, while
        // 15.1 does.
        if (floor(getAmount()) != floor(mapView.zoom.toDouble()) && mapView.zoom != 0.0f) {
            setZoom(mapView.zoom.toDouble())

            setHasShownGuide(true)
            forwardMapUpdate(mapView, getRoutePoints())
        }
    }

    private fun onZoomInTouch(mapView: MapView, v: View, event: MotionEvent): Boolean {

        when (event.action) {
            // Returning true on DOWN is needed to receive the matching UP or CANCEL. The pressed
            // state is set by hand because the touch is consumed.
            MotionEvent.ACTION_DOWN -> {
                onMyLocationClickDown(mapView, true)
                analytics.trackZoomIn(TripActivity::class.java.simpleName)
                binding.zoomControls.zoomIn.isPressed = true
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                onZoomTouchEnd(mapView)

                binding.zoomControls.zoomIn.isPressed = false
                updateZoomButtonsState(
                    mapView,
                    binding.zoomControls.zoomIn,
                    binding.zoomControls.zoomOut
                )
                return true
            }
        }
        // Other actions, such as MOVE, are not consumed.
        return false
    }

    private fun onZoomOutTouch(mapView: MapView, v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onMyLocationClickDown(mapView, false)
                analytics.trackZoomOut(TripActivity::class.java.simpleName)
                binding.zoomControls.zoomOut.isPressed = true
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                onZoomTouchEnd(mapView)
                binding.zoomControls.zoomOut.isPressed = false
                updateZoomButtonsState(
                    mapView,
                    binding.zoomControls.zoomIn,
                    binding.zoomControls.zoomOut
                )
                return true
            }
        }
        return false
    }

    override fun setIcon(hint: String?) {
        // An empty hint falls back to the generic error text.
        val message = if (hint.isNullOrEmpty()) getString(R.string.ProgramErrorMsg) else hint
        showInfoMessage(message)
    }
}
