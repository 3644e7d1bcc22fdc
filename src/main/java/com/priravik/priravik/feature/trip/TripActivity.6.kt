package com.priravik.priravik.feature.trip

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.forEach
import app.payment2.OrderPaymentAdapter
import app.callmethods.CallMethodsFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitDriverOffersViewModel
import com.priravik.priravik.struct.CarType
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.ui.widgets.ExtendedMapView
import config.ConfigKey
import databinding.ActivityTripBinding
import app.dialog.OptionsDialog
import events.TripEvent
import geo.LocationUtils
import kotlinx.coroutines.launch
import braritix.BrariTixPanel
import offers.OffersDialog
import app.payment.ContactDriverDialog
import selection.TypeSelectionDialog
import updates.StatusUpdate
import utils.SnackbarUtils
import utils.ThemeUtils
import views.isVisible
import views.makeVisible
import views.setGone
import views.setInvisible
import widget.DebouncedClickListener

class TripActivity : HiltTripActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.Callbacks,
    TypeSelectionDialog.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener,
    OffersDialog.OfferActionListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener {

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private lateinit var binding: ActivityTripBinding
    private var mapView: ExtendedMapView? = null
    private var dialogView: ViewGroup? = null
    private var paymentAdapter: OrderPaymentAdapter? = null
    private var isRated = false
    private var trackOrderReceived = false
    private var snackBarShown: Snackbar? = null
    private var wasZoomed = false

    private val firstResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private val tripViewModel: TripViewModel by viewModels()
    private val waitDriverOffersViewModel: WaitDriverOffersViewModel by viewModels()

    private var driverCentering = false

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    companion object

    /**
     * Taps within 1000 ms of the previous one are dropped, so a repeat request is sent once per
     * burst.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View) {
            tripViewModel.onRepeatOrder(repeat)
        }
    }

    /**
     * Debounced like the repeat listener. The services dialog is hidden before the rating is sent.
     */
    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View) {
            hideServicesDialog()
            tripViewModel.rateTrip(like)
        }
    }

    private fun onCloseClick(view: View) {
        tripAnalytics.trackCloseClick()
        clearPopup()
        closeTrip()
    }

    private fun restoreContent() {
        // Does nothing once the activity is no longer alive.
        if (isActivityAlive()) {
            (binding.content as? ViewGroup)?.forEach { child ->
                child.alpha = 1f
            }
            // Dragging and the sheet listener are re-enabled before a pending action runs, so that
            // action sees the sheet in its normal state.
            binding.sheetLayout.sheet.addListener(this)
            binding.sheetLayout.sheet.setDraggable(true)
            hideProgress()
            // A pending action runs only after the progress indicator is hidden.
            if (hasPendingAction()) {
                runPendingAction()
            }
        }
    }

    private fun onDestinationPanelClick(view: View) {
        tripAnalytics.trackDestinationClick()
        tripViewModel.prepareDestinationChange()
        tripViewModel.trackPanelClick("DestAddressPanel")
        clearPopup()
        tripViewModel.refreshStatus(this)
    }

    /**
     * Events are dropped while the activity is not alive. Events not listed are ignored.
     */
    private fun onTripEvent(event: TripEvent?, data: Any?) {
        if (isActivityAlive()) {
            when (event) {
                TripEvent.CLOSE -> closeTrip()
                TripEvent.SHOW_DATA -> launch { handleEventData(data) }
                TripEvent.CONTACT -> contactHelper.contact(tripViewModel.status.contacts)
                else -> {}
            }
        }
    }

    private fun showDriverNotFound() {
        // Dialog id 9 keeps the prompt from being shown twice.
        if (!isDialogShown(9)) {
            tripAnalytics.trackDriverNotFound()
            showDialog(
                null,
                getString(R.string.driver_not_found),
                false,
                getString(R.string.continue_btn),
                getString(R.string.cancel_order),
                null,
                9
            )
        }
    }

    private fun setDriverPanelVisible(isVisible: Boolean) {
        // The two views swap. setInvisible keeps the cancel button's layout space, while setGone
        // on the loader frees it.
        if (isVisible) {
            binding.cancelFabLoader.makeVisible()
            binding.cancelFab.setInvisible()
        } else {
            binding.cancelFabLoader.setGone()
            binding.cancelFab.makeVisible()
        }
    }

    /**
     * Skips all work once the activity is finishing. Otherwise onTrackOrderHandled is always
     * reached, even for a null or finished/canceled order.
     */
    private suspend fun handleTrackOrder(trackOrder: TrackOrder?) {
        if (isFinishing) {
            return
        }
        // Set before the null and status checks, so it records that a track response arrived at
        // all.
        trackOrderReceived = true
        if (trackOrder != null && !tripViewModel.status.isFinished && !tripViewModel.status.isCanceled) {
            setDriverLocation(
                if (trackOrder.longitude != null && trackOrder.latitude != null) {
                    LocationUtils.createLocation(trackOrder.latitude!!, trackOrder.longitude!!)
                } else {
                    null
                }
            )
            if (getDriverLocation() == null) {
                getDriverMarker()?.setVisible(false)
                showCarIcon(false, trackOrder.carType)
            } else {
                // Zooms to level 17 only while wasZoomed is false.
                if (!wasZoomed) {
                    mapView?.setZoom(17f, 0f)
                }
                // A missing bearing is drawn as 0 degrees.
                updateDriverPosition(
                    getDriverLocation()!!,
                    trackOrder.getMarkerState(this),
                    (trackOrder.bearing ?: 0.0).toFloat()
                )
                // The route follows the driver only while the sheet is collapsed
                getRouteAnimator()?.setFollowing(
                    driverCentering && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                )
                getDriverMarker()?.setVisible(true)
                // The car icon panel is shown only when the map is not centering on the driver.
                showCarIcon(!driverCentering, trackOrder.carType)
            }
        }
        // Copied to a local so the null check covers the drawRoute call. The route is drawn even
        // for finished or canceled trips.
        val view = mapView
        if (view != null && trackOrder != null) {
            drawRoute(view, tripViewModel.status.routePoints, trackOrder)
            // With no route elements yet, the animation waits 1000 ms, presumably so drawRoute's
            // elements are in place first. Any exception thrown by the animation is swallowed.
            mapView?.postDelayed({
                runCatching {
                    animateDriverPositions(mapView, trackOrder.positions?.toMutableList())
                }
            }, if (getRouteElements().isEmpty()) 1000L else 0L)
            // Reported only when there is neither a known driver location nor any position
            // history.
            if (getDriverLocation() == null && trackOrder.positions.isNullOrEmpty()) {
                onDriverPositionMissing()
            }
        }
        onTrackOrderHandled()
    }

    private fun showDoneSnackbar(message: String?, details: String?) {
        // Falls back to the Done string when no message is given.
        val text: String = message ?: getString(R.string.Done)
        SnackbarUtils.show(
            showSnackbar(text, 0)?.apply {
                (getAppConfig().getValue(ConfigKey.SnackbarDuration) as Long?)?.let { duration ->
                    setDuration(duration.toInt())
                }
                setAction(getString(R.string.describe)) {
                    // Prevents a second options fragment when the action is tapped again.
                    if (!isFragmentShown("extra_options")) {
                        showDeliveryOptions(details, null, null, null, null)
                    }
                }.setActionTextColor(
                    ThemeUtils.getAttrColor(this@TripActivity, R.attr.SnackActionTextColor, -1)
                )
            }
        )
    }

    private fun showCarIcon(show: Boolean, carType: String? = null) {
        if (show) {
            binding.carPanel.carIcon.setImageResource(CarType.getIconRes(this, carType))
            binding.carPanel.carIcon.makeVisible()
        } else {
            binding.carPanel.carIcon.setInvisible()
        }
    }

    private fun handleStatus(update: StatusUpdate) {
        // Overlays are dismissed only when the status actually changed, not on a plain refresh.
        if (update.isStatusChanged) {
            dismissOverlayFragments()
        }
        tripViewModel.refreshStatus(this)
        val status = update.status
        val previousStatus = update.previousStatus
        // SPEED_UP_SEARCH dialogs never get a service button here.
        updateServiceButtons(status.servicesDialogs?.filter { it.type != "SPEED_UP_SEARCH" })
        updateActionButtons()
        showButtons()
        updateDriverInfo(status.payToDriver)
        // The route link applies only to a rated trip (rating above 0) that has no written
        // feedback.
        bindRouteLink(status.feedback.isNullOrBlank() && status.rating > 0, update.comment)
        showPayments(status.payments)
        populateRoutePoints(status.routePoints)
        bindTripDetails(
            status.pickup,
            status.destination,
            status.carDescription,
            status.deliveryInfo?.courier,
            update.showDetails
        )
        setupShareButton(status.getShareText(this))
        animateSpeedUpTooltip(update.speedUpVisible, false)
        showRatingView(status.isFinished, status.animateRating)
        showConfirmationCode(status.confirmationCode)
        setSosButtonVisible(update.sosEnabled)
        showHtmlHint(status.htmlHint)
        updateFavoriteButton(update.isFavorite, !binding.favoriteButton.isVisible())
        // Evaluated after the binds above, so it reflects the text they may have set.
        binding.legalInformation.visibility =
            if (binding.legalInformationText.text.isNotEmpty()) View.VISIBLE else View.GONE
        updateTripContent(
            false,
            update.isStatusChanged && !previousStatus.isFinished && status.isFinished,
            status.isFinished
        )
    }

    private fun showRatingView(show: Boolean, animate: Boolean) {
        // Once isRated is set, the rating view stays hidden. Otherwise it is reset to 0 each time
        // it is shown.
        if (show && !isRated) {
            binding.ratingView.setRating(0, animate)
            binding.ratingView.makeVisible()
        } else {
            binding.ratingView.setGone()
        }
    }

    private fun setCarInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.feedbackFabLoader.makeVisible()
            binding.feedbackFab.setInvisible()
        } else {
            binding.feedbackFabLoader.setGone()
            binding.feedbackFab.makeVisible()
        }
    }

    private fun clearPopup() {
        // Clears the container only when a popup is tracked, and removes every view in it.
        if (dialogView != null) {
            binding.popupContainer.removeAllViews()
            dialogView = null
        }
    }
}
