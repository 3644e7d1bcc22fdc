package com.priravik.priravik.feature.trip

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.ui.widgets.ExtendedMapView
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import views.makeVisible
import views.setInvisible
import app.dialog.OptionsDialog
import app.map.utils.MapUtils
import app.payment.ContactDriverDialog
import clicks.DebouncedClickListener
import app.ui.binding.ActivityBinding
import map.pulse.LocationPulse
import braritix.BrariTixPanel
import ticket.types.ui.TicketTypesSheet

class TripActivity :
    HiltTripActivity(),
    OptionsDialog.Listener,
    CancelReasonsPanel.Listener,
    TicketTypesSheet.TypeSelectionListener,
    CallMethodsFragment.Listener,
    BrariTixPanel.Listener,
    ContactDriverDialog.Listener,
    AuctionOffersAdapter.OfferActionListener {

    private var tripAdapter: AuctionOffersAdapter? = null
    private lateinit var firstResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    private lateinit var cancelPenaltyLauncher: ActivityResultLauncher<Intent>
    private lateinit var adapterCallback: AdapterCallback
    private lateinit var bottomSheetCallback: TripBottomSheetCallback

    private lateinit var binding: ActivityBinding

    private var bottomSheetCallback2: LocationPulse? = null

    private var rideCreated = false

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var collapseBottomSheet = false

    private var mapView: ExtendedMapView? = null


    private var servicesDialog: ServicesDialog? = null

    private var openCallToDriverDialog = false

    private var editOrderDialogOpen = false

    private var isDriverFound = false

    private var awaitingLocation = false

    private var wasZoomed = false

    private var driverCentering = false


    override fun onDestroy() {
        firstResultLauncher.unregister()
        activityLauncher.unregister()
        cancelPenaltyLauncher.unregister()

        bottomSheetCallback2?.release()
        bottomSheetCallback2 = null

        mapView?.setMapEventListener(null)

        // If an animator exists but is idle, nothing is saved. The marker position is read only
        // when there is no animator at all.
        val animator = markerAnimator()
        if (animator != null) {
            if (animator.isActive) {
                tripViewModel.saveDriverLocation(animator.stopAnimations())
            }
        } else {
            val marker = driverMarker()
            if (marker != null) {
                tripViewModel.saveDriverLocation(MapUtils.getMarkerLocation(marker))
            }
        }
        bottomSheetBehavior?.z0(bottomSheetCallback)
        // Any exception from the adapter here is swallowed, so teardown always reaches
        // super.onDestroy.
        runCatching { tripAdapter?.S(adapterCallback) }

        inAppReviewManager.destroy()
        super.onDestroy()
    }

    override fun onLocationUpdated(location: Location?) {
        super.onLocationUpdated(location)
        // While awaiting a location, every update refreshes the map and turns following off.
        if (awaitingLocation) {
            onMapRefresh()
            onFollowingChanged(false)
        }

        if (location != null) {
            makeVisible(binding.zoomControls.locationButton)
        } else {
            setInvisible(binding.zoomControls.locationButton)
        }
    }

    /**
     * While a payment job is running, the new intent is held until that job ends. It is applied
     * only if the job completes normally; if the job fails or is cancelled, the intent is dropped.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (tripViewModel.paymentJob?.isActive == true) {
            tripViewModel.paymentJob?.invokeOnCompletion {
                if (it == null) {
                    applyNewIntent(intent)
                }
            }
        } else {
            handleIntent(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty result means the request was interrupted. It is ignored without analytics or a
        // call to super.
        if (grantResults.isEmpty()) return

        // Only these two request codes are reported and passed to super. Any other code is
        // dropped.
        if (requestCode == 101 || requestCode == BaseActivity2.permissionRequestCode()) {
            tripAnalytics.onPermissionResult(
                permissions,
                grantResults,
                TripActivity::class.java.simpleName
            )
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("ride_id", tripViewModel.status.rideId.toLong())
        outState.putBoolean("ride_created", rideCreated)
        outState.putBoolean("collapse_bottom_sheet", collapseBottomSheet)
        outState.putBoolean("open_call_to_driver_dialog_extra", openCallToDriverDialog)
        outState.putBoolean("open_edit_order_extra", editOrderDialogOpen)
        outState.putBoolean("sberbank", isDriverFound)
        outState.putBoolean("EXTRA_IS_DRIVER_CENTERING", driverCentering)
        outState.putBoolean("was_zoomed", wasZoomed)
        // This is always stored as false, whatever the current centering state is.
        outState.putBoolean("was_centered", false)
        outState.putDouble("current_zoom_level", currentZoomLevel())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // A null payment job counts as not completed, so processOnStart runs only after a payment
        // job has actually finished.
        if (tripViewModel.paymentJob?.isCompleted == true) {
            processOnStart()
        }
    }

    override fun onStop() {
        tripViewModel.cleanup()
        // Save the driver position before the marker is reset to the origin below. Otherwise the
        // stored location would be the origin and the real position would be lost.
        if (markerAnimator()?.isActive == true) {
            tripViewModel.saveDriverLocation(markerAnimator()!!.stopAnimations())
        } else if (driverMarker() != null) {
            tripViewModel.saveDriverLocation(MapUtils.getMarkerLocation((driverMarker())!!))
        }
        driverMarker()?.setVisible(false)
        driverMarker()?.setPos(MapUtils.toMapPos(MapUtils.originLocation()))
        setLoadingState(false)
        stopBadgeAnimation()
        super.onStop()
    }

    override fun onReasonClicked(item: KeyValue) {
        // Key "0" reopens trip editing instead of cancelling. Every other reason shows the loading
        // message, is logged, and cancels the trip.
        if ("0" == item.key) {
            tripViewModel.editTrip(null, false)
        } else {
            showLoading(getString(R.string.CancellingOrderMsg))
            tripAnalytics.onKeyValueChosen(item)
            tripViewModel.cancelTrip(item)
        }
    }

    override fun onDismissed() {
        setUiEnabled(true)
        showPushMessages()
    }

    override fun onStatusChanged(order_state: Int) {
        super.onStatusChanged(order_state)
        when (order_state) {
            9 -> {
                // The trip is cancelled with a null reason, unlike the user-chosen reasons.
                tripViewModel.cancelTrip(null)
                tripAnalytics.onStop()
            }

            4 -> openCallToDriverDialog = false
        }
    }

    override fun onDeclineOffer(offerId: String) {
        tripViewModel.declineOffer(offerId)
    }

    override fun onPositive(instance: OptionsDialog, which: Int) {
        tripAnalytics.showServicesInfo(this, servicesDialog)
        // Cleared after reporting, so a second button callback reports nothing for the same
        // dialog.
        servicesDialog = null
        instance.dismiss()
    }

    override fun onAcceptOffer(offerId: String) {
        tripViewModel.acceptOffer(offerId)
    }

    override fun onNegative(instance: OptionsDialog, which: Int) {
        tripAnalytics.showServicesInfo(this, servicesDialog)
        servicesDialog = null
        instance.dismiss()
    }

    override fun onBrariTixSelected(
        id: Int,
        brariTix: String,
        lastName: String?,
        phone: String?
    ) {
        // The last name and phone are not used; only the id and meet point text are passed on.
        tripViewModel.setBrariTix(id, brariTix)
    }

    companion object

    /**
     * Taps within 1000 ms of each other are collapsed, so a double tap sends one review.
     */
    internal inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(
        1000L
    ) {
        override fun onDebouncedClick(view: View) {
            hideServicesDialog()
            tripViewModel.handleReview(like)
        }
    }

    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(
        1000L
    ) {
        override fun onDebouncedClick(view: View) {
            tripViewModel.prepareDelivery(repeat)
        }
    }

}
