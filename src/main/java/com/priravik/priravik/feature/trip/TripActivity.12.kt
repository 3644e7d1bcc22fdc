package com.priravik.priravik.feature.trip

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import com.priravik.base.R
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.photo.ViewPhotoActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import kotlinx.coroutines.launch
import braritix.BrariTixPanel
import paycommand.PayCommandPanel
import app.pricepanel.PricePanelDialog
import ticket.types.ui.TicketTypesSheet
import app.ui2.AppUtils
import widget.DebouncedClickListener

/**
 * Implements the callbacks of its panels, sheets, dialogs and the auction adapter, so each of them
 * reports back to this screen.
 */
class TripActivity : HiltTripActivity(), OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks, TicketTypesSheet.TypeSelectionListener,
    PayCommandPanel.PayCommandListener, BrariTixPanel.Listener, CallMethodsFragment.Listener,
    AuctionOffersAdapter.OfferActionListener {

    private lateinit var binding: ActivityBinding
    private var rideCreated = false
    private var collapseBottomSheet = false
    private var openCallToDriverDialog = false
    private var editOrderDialogOpen = false
    private var isDriverFound = false
    private var wasZoomed = false
    private var initialCameraMoved = false
    private var driverCentering = false

    companion object

    /**
     * Debounced for 1000 ms so a double tap sends only one repeat request.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View) {
            tripViewModel.onRepeatClick(repeat)
        }
    }

    /**
     * The rate panel is hidden before the rating is sent, and the 1000 ms debounce keeps a double
     * tap from rating twice.
     */
    inner class RateClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View) {
            hideRatePanel()
            tripViewModel.rateTrip(like)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)
        // If the content view cannot be set up, onCreate stops here and no observer or trip
        // loading is started.
        if (!initContentView(binding.root)) return
        // Keeps the display on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setTheme(R.style.TranslucentStatusAppTheme)
        setTranslucentStatusBar(false)
        AppUtils.tintLogo(binding.logotype)

        // Saved state wins over intent extras, so recreating the activity does not reset these
        // flags to their launch values.
        if (savedInstanceState != null) {
            openCallToDriverDialog = savedInstanceState.getBoolean("open_call_to_driver_dialog_extra")
            editOrderDialogOpen = savedInstanceState.getBoolean("open_edit_order_extra")
            isDriverFound = savedInstanceState.getBoolean("sberbank")
            rideCreated = savedInstanceState.getBoolean("ride_created")
            collapseBottomSheet = savedInstanceState.getBoolean("collapse_bottom_sheet")
            // Driver centering is on unless it was saved as off.
            driverCentering = savedInstanceState.getBoolean("EXTRA_IS_DRIVER_CENTERING", true)
            wasZoomed = savedInstanceState.getBoolean("was_zoomed", false)
            initialCameraMoved = savedInstanceState.getBoolean("was_centered", false)
        } else {
            // With no intent or a missing extra, the field keeps its default of false.
            rideCreated = intent?.getBooleanExtra("ride_created", rideCreated) ?: rideCreated
            collapseBottomSheet =
                intent?.getBooleanExtra("collapse_bottom_sheet", collapseBottomSheet) ?: collapseBottomSheet
        }

        tripViewModel.processingData.observe(this, ::setLoadingState)
        tripViewModel.loadingData.observe(this, ::setFeedbackProcessingState)
        tripViewModel.loadingLiveData.observe(this, ::handleOrderSource)
        tripViewModel.refreshLiveData.observe(this, Observer {
            finish()
        })
        tripViewModel.uiState.observe(this, ::handleUiStates)
        // Each emission starts a separate coroutine, and an earlier one is not cancelled when a
        // newer order arrives.
        tripViewModel.trackOrder.observe(this, Observer { order ->
            launch {
                handleTripStatus(order)
            }
        })
        tripViewModel.remainingRouteInfo.observe(this, Observer { (distance, timeCost) ->
            if (distance == 0 || timeCost < 0.01f) {
                binding.remainingTripInfo.visibility = View.GONE
            } else {
                binding.remainingTripInfo.visibility = View.VISIBLE
                binding.remainingTripInfo.text =
                    getString(R.string.RemainingRouteInfo, distance, timeCost)
            }
        })
        tripViewModel.loading.observe(this) { show ->
            if (show) {
                showDriverNotFound()
            } else {
                hideDriverNotFound()
            }
        }
        tripViewModel.tripStatus.observe(this) { (id, key, canCollapse) ->
            resultLauncher.launch(EditTripActivity.createIntent(this, id, key, canCollapse))
        }

        tripViewModel.backLiveData.observe(this, Observer {
            showFragment(supportFragmentManager, TicketTypesSheet.newInstance(this), "ticket_types")
        })
        tripViewModel.ticket.observe(this) { ticket ->
            TicketActivity.showTicket(this, ticket)
        }

        tripViewModel.detailsLiveData.observe(this, Observer {
            TicketActivity.showNewTicket(this, it.first, it.second, true)
        })
        tripViewModel.mapState.observe(this) { data ->
            showDeliveryInfo(data.isRepeat, data.comment, data.otherPhone, data.optionsList, data.deliveryInfo)
        }
        tripViewModel.repeatOrderEvent.observe(this) { repeat ->
            showRepeatOrder(repeat, null, null, null, null)
        }
        tripViewModel.tripInfo.observe(this, ::showTripInfo)
        tripViewModel.carInfo.observe(this, ::showCarInfo)
        tripViewModel.feedbackEvent.observe(this) { tripId ->
            FeedBackActivity.start(this, tripId)
        }
        tripViewModel.errorEvent.observe(this) {
            showError(it)
        }
        tripViewModel.driverInfo.observe(this, ::showDriverInfo)
        tripViewModel.savingReviewEvent.observe(this) {
            showLoadingDialog(getString(R.string.saving_review))
        }
        tripViewModel.reviewSavedEvent.observe(this) {
            onReviewSaved()
        }
        tripViewModel.showProgress.observe(this) { show ->
            if (show) {
                showProgressPanel()
            } else {
                hideProgressPanel()
            }
        }
        // The empty flag is set even when the adapter is null, so the empty state stays correct
        // without a list.
        tripViewModel.auctionOffers.observe(this) { offers ->
            setAuctionOffersEmpty(offers.isEmpty())
            auctionOffersAdapter?.setOffers(offers)
        }
        tripViewModel.doubleMessageResponse.observe(this) { (response, flag) ->
            if (response != null) {
                showDoubleMessage(response, flag)
            } else {
                showErrorMessage(getString(R.string.ConnectionErrorMsg))
            }
        }
        tripViewModel.priceDetails.observe(this) { details ->
            if (details != null) {
                PricePanelDialog.newInstance(::onPriceChanged, details)
                    .showDialog(supportFragmentManager, "change_price")
            } else {
                showErrorMessage(getString(R.string.ProgramErrorMsg))
            }
        }
        tripViewModel.driverPhoto.observe(this) { (url, title) ->
            ViewPhotoActivity.start(this, url, title, binding.driverPhotoImage)
        }
        tripViewModel.waitingInfo.observe(this, ::showWaitingInfo)
        tripViewModel.errorMessage.observe(this) { error ->
            val message = error ?: getString(R.string.ProgramErrorMsg)
            showErrorDialog(this, message, false)
        }
        tripViewModel.actionResult.observe(this) { message ->
            binding.actionButton.isEnabled = true
            if (!message.isNullOrBlank()) {
                showErrorMessage(message)
            }
        }
        tripViewModel.callMethods.observe(this) { (id, fromFeedback, sos) ->
            val fragment = CallMethodsFragment.newInstance(
                id,
                if (fromFeedback) "feedback" else if (sos) "sos" else "driver",
                this,
                fromFeedback
            )
            showFragment(supportFragmentManager, fragment, "call_methods")
        }
        tripViewModel.navigationEvent.observe(this) {
            // The navigation event is forwarded as a click on the auction button, and only while
            // that button is visible.
            if (binding.fabAuction.isVisible) {
                binding.fabAuction.callOnClick()
            }
        }
        tripViewModel.buttonStateLiveData.observe(this) { (repeatVisible, callVisible) ->
            updateFabs(repeatVisible, callVisible)
        }
        tripViewModel.message.observe(this) { (message, error) ->
            showMessage(message, error)
        }
        tripViewModel.map.observe(this) { data ->
            showDeliveryDetails(data.name, data.comment, data.otherPhone, data.optionsList, data.deliveryInfo)
        }
        tripViewModel.navigationEventLiveData.observe(this) { (show, title, target) ->
            if (show) {
                showNavigationDialog(title, target)
            } else {
                hideNavigationDialog()
            }
        }
        tripViewModel.destinationPanel.observe(this) { show ->
            if (show) {
                openDestinationDialog()
            } else {
                freeCallInfoFab()
            }
        }
        tripViewModel.profileHint.observe(this) {
            showProfileHint(it)
        }
        tripViewModel.review.observe(this) { (id, isCar) ->
            ReviewTripActivity.start(this, id, isCar)
        }

        tripViewModel.chatLiveData.observe(this) { (id, first, second) ->
            tripAnalytics.openChat(this, id, first, second)
        }

        tripViewModel.finishEvent.observe(this) {
            TrackingService.stop(this)
        }

        waitDriverOffersViewModel.offer.observe(this) { offer ->
            processAuctionOffer(offer)
        }

        // The loader is shown before loading starts so the screen is never blank while the trip
        // loads.
        showLoader()
        // If init returns no job, none of the follow-up steps below run.
        val initJob = tripViewModel.init(intent)
        // Follow-up actions run only when loading the trip finished without an error
        initJob?.invokeOnCompletion {
            // The analytics call and the offers intent handling run even when loading failed.
            tripAnalytics.onTripLoaded(true, tripViewModel.status)
            waitDriverOffersViewModel.handleIntent(intent)
            if (it == null) {
                onTripInitialized()
                applyNewIntent(intent)
            }
        }
        // Legal info is observed apart from trip loading and fills the text whenever it arrives.
        legalInfoViewModel.legalInfo.observe(this) {
            binding.legalInformationText.text = it
        }
    }

}
