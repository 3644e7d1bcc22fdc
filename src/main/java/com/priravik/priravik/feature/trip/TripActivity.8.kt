package com.priravik.priravik.feature.trip

import android.graphics.Color
import android.location.Location
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.status.ConfirmationCode
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.tools.StringExtension
import app.payment.ContactDriverDialog
import app.ui.binding.ActivityBinding
import extensions.isVisible
import extensions.makeVisible
import extensions.setGone
import extensions.setInvisible
import extensions.setVisibilityByState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.DebouncedClickListener
import app.map.utils.MapUtils
import braritix.BrariTixPanel
import app.ui.misc.MarkerRouteMotionAnimator
import app.dialog.OptionsDialog
import app.payment2.OrderPaymentAdapter
import ticket.types.ui.TicketTypesSheet
import app.ui2.AppUtils
import app.ui2.SnackbarController
import utils.dpToPx
import kotlin.math.min

class TripActivity : TripViewModelBaseActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TicketTypesSheet.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    AuctionOffersAdapter.OfferActionListener {

    private lateinit var binding: ActivityBinding

    private var dialogContainer: ViewGroup? = null
    private var bottomPanelView: View? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mapHelper: OrderPaymentAdapter? = null
    private var mapView: ExtendedMapView? = null
    private var coroutineJob: Job? = null
    private var snackbar: Snackbar? = null

    private var driverCentering = false

    companion object

    /**
     * Taps within 1000 ms of the previous one are ignored, so the order is not repeated twice.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View?) {
            getTripViewModel().onRepeatOrder(repeat)
        }
    }

    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View?) {
            // The services dialog is hidden before the rating is sent.
            hideServicesDialog()
            getTripViewModel().rateTrip(like)
        }
    }

    private fun updateActionButtons() {
        if (getTripViewModel().status.isAuction) {
            makeVisible(binding.auctionTitle)
            makeVisible(binding.auctionOffers)
            binding.auctionFab.isLoading = true
        } else {
            setGone(binding.auctionTitle)
            setGone(binding.auctionOffers)
            binding.auctionFab.isLoading = false
        }
        val speedUpDlg: ServicesDialog? =
            getTripViewModel().findSpeedUpSearchDialog()
        // Price selection takes priority over the speed-up dialog when both apply.
        if (AppUtils.isPriceSelectionEnabled(remoteConfig) && getTripViewModel().status.canChangePrice()) {
            makeVisible(binding.auctionFabContainer)
            makeVisible(binding.auctionFabTitle)
            binding.auctionFabTitle.text = getString(R.string.ChangePrice)
            binding.auctionFab.contentDescription =
                getString(R.string.ChangePrice)
            binding.auctionFab.setIconResource(R.drawable.ic_faster)
            binding.auctionFab.setOnClickListener { view: View -> onChangePriceClick(view) }
        } else if (speedUpDlg != null) {
            binding.auctionFab.setIconResource(R.drawable.ic_faster)
            if (speedUpDlg.isActive) {
                binding.auctionFab.setIconTint(
                    ContextCompat.getColor(
                        this@TripActivity, R.color.IconLight
                    )
                )
            } else {
                binding.auctionFab.setIconTint(
                    ContextCompat.getColor(
                        this@TripActivity, R.color.IconSecondary
                    )
                )
            }
            binding.auctionFab.setButtonColor(
                if (speedUpDlg.isActive) AppUtils.themeColor(
                    this@TripActivity,
                    R.attr.TripAccentActionButtonBackground,
                    Color.WHITE
                ) else AppUtils.themeColor(this@TripActivity, R.attr.TripActionButtonsBackground, Color.WHITE)
            )
            makeVisible(binding.auctionFabContainer)
            makeVisible(binding.auctionFabTitle)
            binding.auctionFab.contentDescription = speedUpDlg.describe(this@TripActivity)
            binding.auctionFab.setOnClickListener { v: View ->
                onServicesClick(
                    speedUpDlg,
                    v
                )
            }
        } else {
            setGone(binding.auctionFabContainer)
            setGone(binding.auctionFabTitle)
            // The listener is cleared so a click cannot reach a speed-up dialog captured by an
            // earlier call.
            binding.auctionFab.setOnClickListener(null)
        }
    }

    private fun onServicesClick(service: ServicesDialog, v: View) {
        val behavior: BottomSheetBehavior<*>? = bottomSheetBehavior
        // Only a collapsed sheet is raised to half-expanded. Expanded or half-expanded states are
        // left as they are.
        if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        setInvisible(binding.auctionFab)
        makeVisible(binding.auctionFabLoader)
        // The button stays hidden behind the loader until the job ends. invokeOnCompletion
        // restores it on success, failure or cancellation alike.
        launch {
            getTripViewModel().callServiceToCurrentTrip(service)
        }.invokeOnCompletion { _ ->
            makeVisible(binding.auctionFab)
            setGone(binding.auctionFabLoader)
        }
    }

    private fun onChangePriceClick(v: View) {
        val behavior: BottomSheetBehavior<*>? = bottomSheetBehavior
        if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        getTripViewModel().recalculateTrip()
    }

    private fun removeDialogContainer() {
        // The null check makes repeated calls a no-op, so onDialogHidden fires once per shown
        // container.
        if (dialogContainer != null) {
            binding.dialogHolder.removeAllViews()
            dialogContainer = null
            getTripViewModel().onDialogHidden(this)
        }
    }

    private fun showConfirmationCode(confirmationCode: ConfirmationCode?) {
        val rootView: View = binding.confirmCode.root
        val visible: Boolean = confirmationCode?.code?.isNotBlank() ?: false
        rootView.setVisibilityByState(visible)
        val len: Int = confirmationCode?.code?.length ?: 0
        // The cell count follows the code length but is capped at 6. A null or empty code gives 0
        // cells, and the panel is hidden because the blank check above fails.
        binding.confirmCode.otpView.setItemCount(min(len, 6))
        binding.confirmCode.otpView.setText(confirmationCode?.code)
        binding.confirmCode.codeDescription.setText(confirmationCode?.description)
    }

    private fun animateBottomPanelOut() {
        if (getTripViewModel().status.hasBottomPanel()) {
            // The button slides down by its own height while fading out over 150 ms, and is set
            // gone only when the animation ends.
            binding.footerButton
                .animate()
                ?.translationY(binding.footerButton.height.toFloat())
                ?.alpha(0f)
                ?.setDuration(150)
                ?.withEndAction { setGone(binding.footerButton) }
                ?.start()
        }
    }

    // Badge
    private fun updateBadge(visible: Boolean) {
        val pendingCount = getTripViewModel().pendingCount
        // The badge shows only when visible is true and at least one item is pending. A count of 0
        // hides it and stops the animation.
        if (visible && pendingCount > 0) {
            AppUtils.showBadge(
                this, R.drawable.badge_bottom_nav_bg,
                binding.chatToDriverFabContainer, pendingCount.toString()
            )
            startBadgeAnimation()
        } else {
            stopBadgeAnimation()
            AppUtils.hideBadgeAnimated(
                binding.chatToDriverFabContainer
            )
        }
    }

    private fun updateOffersEmptyState(isEmpty: Boolean) {
        binding.auctionTitle.text = getString(
            if (isEmpty) R.string.offers_empty
            else R.string.offers_not_empty
        )
    }

    // While the driver marker is still at an empty position, it is first placed on the route point
    // nearest to the new location (if close enough) and then moved to the new location itself.
    private suspend fun updateDriverPosition(
        toPosition: Location, markerLayer: Int, toBearing: Float
    ) {
        if (mapView == null) return
        var driverFound = false
        if (driverMarker() != null) {
            val centerPos = driverMarker()!!.geometry.centerPos
            // An empty center position means the marker has not been placed yet. That marker takes
            // the snap-then-jump path below instead of the route animator.
            if (MapUtils.isEmptyMapPos(centerPos)) {
                driverFound = true
            }
        }
        if (driverFound) {
            val order = getTripViewModel().loadTrackOrder()
            // A blank route skips the snap and goes straight to toPosition.
            if (order != null && !buildRouteWkt(getTripViewModel().status, order).isBlank()) {
                val points: List<Location> = AppUtils.parseCoordinates(
                    buildRouteWkt(
                        getTripViewModel().status,
                        order
                    )
                )
                val nearestPoint = MapUtils.findNearestPointOnPath(toPosition, points)
                val nearestLocation = nearestPoint.first
                val nearestGister = nearestPoint.second.toDouble()
                // The marker snaps to the route only when the nearest route point lies closer than
                // getMaxCount(). A farther point skips the snap, and the marker goes straight to
                // toPosition.
                if (nearestGister < getTripViewModel().getMaxCount()) {
                    var rotation: Double? = null
                    val correctedRotation: Double
                    if (order.isRotating) {
                        rotation = MapUtils.getBearingAlongPath(
                            nearestLocation, points
                        )
                    }
                    // A non-zero bearing along the path is used negated. A null or exactly 0.0
                    // bearing falls back to order.bearing, or to toBearing when that is null.
                    correctedRotation = when {
                        rotation != null && rotation != 0.0 -> {
                            rotation * -1
                        }

                        else -> {
                            (order.bearing?.toFloat() ?: toBearing).toDouble()
                        }
                    }
                    setLocation(
                        MapUtils.createLocationWithBearing(
                            nearestLocation.longitude,
                            nearestLocation.latitude,
                            correctedRotation
                        )
                    )
                    placeDriverMarker(
                        mapView!!, currentLocation(), markerLayer, currentLocation()?.bearing ?: 0f
                    )
                }
            }
            // This step runs whether or not the snap happened, so the marker always ends at
            // toPosition. It returns before any route animator is created.
            setLocation(toPosition)
            placeDriverMarker(mapView!!, toPosition, markerLayer, toBearing)
            updateMapFocus(false)
            return
        }
        val order = getTripViewModel().loadTrackOrder()
        if (order != null) {
            // The animator is created once and reused. It is only created when a marker already
            // exists, so a missing marker leaves routeAnimator() null.
            if (mapView != null && driverMarker() != null && routeAnimator() == null) {
                setRouteAnimator(
                    MarkerRouteMotionAnimator(
                        mapView!!, driverMarker()!!, getTripViewModel().getMaxCount()
                    )
                )
            }
            // The animator follows the marker only while centering is on and the sheet is
            // collapsed. A null behavior counts as not collapsed.
            routeAnimator()?.setFollowing(
                driverCentering && bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED
            )

            if (driverMarker() != null) {
                placeDriverMarker(
                    mapView!!,
                    MapUtils.getMarkerLocation(driverMarker()!!),
                    markerLayer,
                    if (order.isRotating) driverMarker()!!.rotation else 0f
                )
            }
            val driverUpdated = routeAnimator()?.updateData(
                toPosition, buildRouteWkt(getTripViewModel().status, order), order.isRotating
            )
            // Any non-null result means the animator took over. A null result happens only when
            // there is no animator, and it falls through to a direct placement.
            if (driverUpdated != null) return
        }

        // A running animation is stopped first, so it cannot move the marker away from the
        // position set next.
        if (routeAnimator() != null && routeAnimator()!!.isActive) {
            routeAnimator()!!.stopAnimations()
        }
        placeDriverMarker(mapView!!, toPosition, markerLayer, toBearing)
        if (driverCentering) {
            updateMapFocus(true)
        }
    }

    private fun dismissSnackbar() {
        if (snackbar != null) {
            SnackbarController.show(snackbar!!)
            snackbar = null
        }
    }

    private fun showHtmlMessage(text: String?) {
        if (text != null) {
            binding.driverEvp.text = StringExtension.fromHtml(text)
            makeVisible(binding.driverEvp)
        } else {
            setGone(binding.driverEvp)
        }
    }

    private fun updateContentPadding() {
        // The bottom padding becomes 64 dp when a bottom panel or the pay button is visible,
        // otherwise 0. The other paddings are kept.
        val requiresPadding =
            getTripViewModel().status.hasBottomPanel() || binding.pay2DriverFloatingButton.isVisible
        binding.tripContent.setPadding(
            binding.tripContent.paddingLeft,
            binding.tripContent.paddingTop,
            binding.tripContent.paddingRight,
            dpToPx(
                this,
                if (requiresPadding) 64 else 0
            )
        )
    }
}
