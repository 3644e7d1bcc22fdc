package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.o0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import order.action.OrderAction
import app.analytics3.OrderPanelCallbacks
import app.analytics3.TripAnalytics
import animators.InterpolatorItemAnimator
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import com.rallevia.core.MapPos
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.struct.status.PayCommand
import com.priravik.priravik.struct.status.PayCommand.PayCommandType
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.ui.PaddingItemDecoration
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import extensions.dialPhone
import extensions.isVisible
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import listeners.DebouncedClickListener
import app.map.utils.MapUtils
import braritix.BrariTixPanel
import app.model.ServiceDialogSuggestion
import app.payment.ContactDriverDialog
import ads.TripFirstDependency
import ticket.types.ui.TicketTypesSheet
import app.ui.misc.ToastUtils
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.ui2.SnackbarHelper

/**
 * Trip screen that receives callbacks from the dialogs, panels and offer list it shows. Request
 * codes 4 and 8 are handled in several of those callbacks and must stay consistent between them.
 */
class TripActivity :
    HiltTripActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TicketTypesSheet.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    AuctionOffersAdapter.Listener {

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private lateinit var binding: ActivityBinding

    @Inject
    lateinit var tripAnalytics: OrderPanelCallbacks

    @Inject
    lateinit var waitDriverOfferAnalytics: TripAnalytics

    @Inject
    lateinit var inAppReviewManager: TripFirstDependency

    private var animator: Animator? = null
    private var mapView: ExtendedMapView? = null

    private var coroutineJob: Job? = null

    private var rideCreated: Boolean = false

    private var servicesDialog: ServicesDialog? = null
    private var openCallToDriverDialog: Boolean = false
    private var isCancelShown: Boolean = false
    private var wasZoomed = false

    private var focusPosition: MapPos? = null

    private var tripAdapter: AuctionOffersAdapter? = null

    private var initialCameraMoved: Boolean = false

    private val activityResultLauncher: ActivityResultLauncher<Intent>

    private var adapterCallback: RecyclerView.AdapterDataObserver

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback

    companion object

    override fun onMapReady() {
        super.onMapReady()
        // The default zoom of 17 is applied only on the first map-ready call, so later calls keep
        // whatever zoom the user chose.
        if(!wasZoomed) {
            wasZoomed = true
            setDefaultZoom(17.0)
            mapView?.setZoom(getDefaultZoom().toFloat(), 0f)
        }
        // The flag is set only once a start or finish marker exists, so a map-ready call that
        // comes before the markers leaves the first camera move for a later call.
        if(!initialCameraMoved && (getStartMarker() != null || getFinishMarker() != null)) {
            initialCameraMoved = true
            if(!getTripViewModel().getStatus().isFinished() && getStartMarker() != null && getFinishMarker() != null) {
                fitMapToTrip()
                // Show the whole route first, then zoom in after a pause
                coroutineJob = lifecycleScope.b {
                    delay(4000)
                    updateZoom(1.0f, true)
                }
            } else
                updateZoom()
        }
    }

    override fun onFollowingChanged(follow: Boolean) {
        super.onFollowingChanged(follow)
        // Without a last known location, following changes nothing.
        val userPosition = getLocationProvider().getLastLocation() ?: return
        val status = driverMarker
        // A driver marker with a non-empty position takes priority, so the camera is not moved to
        // the user.
        if(status != null && !MapUtils.isEmptyMapPos(status.geometry.centerPos))
            return
        if (getStartMarker() == null) {
            if(!wasZoomed) {
                mapView?.let {
                    it.setZoom(17f, 0f)
                    applyMapOffset(it, getMapOffset())
                }
            }
            // The position sent to the map is also kept in focusPosition.
            mapView?.setFocusPos(
                MapUtils.toMapPos(userPosition).also { focusPosition = it },
                if (follow) 0.3f else 0.0f
            )
        }
    }

    override fun onNeutralClick(requestCode: Int) {
        super.onNeutralClick(requestCode)
        when (requestCode) {
            9 -> {
                getTripViewModel().addWaitTime()
                tripAnalytics.onDeselected()
            }
            11 -> {
                getTripViewModel().removeTripFromFavorites()
            }
            4 -> {
                // The payload is removed before the call is placed, so a second neutral click with
                // code 4 finds nothing and does nothing. first() throws if the response has no
                // methods.
                val value: CallContactResponse? = getDialogPayloads().get("CALL_CONTACT") as CallContactResponse?
                if (value != null) {
                    getDialogPayloads().remove("CALL_CONTACT")
                    val method = value.getMethods().first()
                    getTripViewModel().callContact(
                        value.getContactId(),
                        method.getType()
                    )
                    handleCallMethodError(method)
                }
            }

        }

    }


    override fun showSnackbar(message: String?, length: Int): Snackbar? {
        return SnackbarHelper.makeSnackbar(
            if (isVisible(binding.footerButton)) binding.strip else binding.activityContainer,
            message,
            length
        ) ?: super.showSnackbar(message, length)
    }

    override fun onLoadError(e: Exception) {
        super.onLoadError(e)
        hideLoading()

        // Offline failures show no snackbar here; only the loader is hidden.
        if (getNetworkMonitor().isConnected())
            showSnackWithDefaults(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_SHORT)
    }

    private fun onBackClick(listener: TripActivity, v: View) {
        listener.onBackPressed()
    }

    override fun onCancelAction(action: OrderAction, payload: Any?) {
        fun callActivity(
            listener: TripActivity,
            action: OrderAction,
            payload: Any?
        ) {
            listener.onStatusChanged(action, payload)
        }

        // The cancel action reaches onStatusChanged 500 ms later, through cancelFab's message
        // queue.
        binding.cancelFab.postDelayed({ callActivity(this, action, payload) }, 500)


    }

    override fun onTextChanged(s: String): Boolean {
        return false
    }

    override fun isDarkNavBar(): Boolean {
        return false
    }

    override fun onMethodSelected(contact: CallContactResponse, isFavorites: Boolean) {
        openCallToDriverDialog = false
        tripAnalytics.onBack()
        val callContactResponse = contact.getMethods().first()
        // When confirmation is required, the contact is only saved. No call is made and
        // callContact is not reported on this path.
        if (callContactResponse.isConfirmationRequired()) {
            saveCallContact(
                contact,
                callContactResponse
            )
        } else {
            if (callContactResponse.getType() == "sms_emergency_contact") {
                val uri: Uri = Uri.parse("sms:" + callContactResponse.getPhone())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.putExtra("sms_body", callContactResponse.getText())
                // If no activity can take the sms: intent, startActivity throws. The failure
                // becomes a generic error snackbar.
                runCatching { startActivity(intent) }.onFailure {
                    showSnackWithDefaults(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            } else {
                handleCallMethodError(callContactResponse)
            }

            // Reported for both the SMS and the other call methods, after the attempt has been
            // started.
            getTripViewModel().callContact(contact.getContactId(), callContactResponse.getType())
        }

        // Re-enabled on every path, including the confirmation path.
        binding.callFab.isEnabled = true
        if (isFavorites) {
            getTripViewModel().toggleFavorite()
        }
    }

    override fun onMapRefresh() {
        super.onMapRefresh()
        val position = getLocationProvider().getLastLocation()
        // The user marker is hidden when there is no location, or when a trip in progress already
        // has a trip marker.
        if(position == null || (getTripViewModel().getStatus().isInProgress() && getTripMarker() != null))
            getUserMarker()?.setVisible(false)
        else if(mapView != null) {
            getUserMarker()?.setVisible(true)
            getUserMarker()?.setPos(MapUtils.toMapPos(position))
        }
    }

    override fun onPayCommand(command: PayCommand) {
        when (command.getType()) {
            PayCommandType.SMS -> {
                tripAnalytics.onKeyboardShown()

                val uri: Uri?  = Uri.parse("sms:" + command.getPhone())

                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    putExtra("sms_body", command.getValue())
                }

                runCatching { startActivity(intent) }.onFailure {
                    showSnackWithDefaults(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            }
            PayCommandType.CALL -> {
                tripAnalytics.onRefreshed()
                dialPhone(
                    this,
                    command.getValue()
                ).onFailure {
                    showSnackWithDefaults(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            }
            PayCommandType.COPY -> {
                tripAnalytics.onOrderCreate()
                // Only non-blank values are copied; isNullOrBlank is true for null.
                if (command.getValue().isNullOrBlank() != true) {
                    runCatching {
                        // Clipboard failures are swallowed. The toast appears only after
                        // setPrimaryClip has returned.
                        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                        clipboard?.apply {
                            val clip = ClipData.newPlainText(
                                "text",
                            command.getValue()
                            )

                            setPrimaryClip(clip)

                            ToastUtils.show(
                                this@TripActivity,
                                R.string.phone_number_copied,
                                false
                            )
                        }
                    }
                }
            }
            PayCommandType.PAID -> {
                getTripViewModel().pay2DriverPaid()
            }
            else -> {}
        }
    }

   override fun initViews() {
        super.initViews()

        // rideCreated is consumed once: it is reset here and turned into isCancelShown.
        if (rideCreated) {
            rideCreated = false
            isCancelShown = true
        }

        val listener = this
        binding.backButton.setOnClickListener { v -> onBackClick(listener, v) }
        binding.backButton.alpha = 0.9f

        showProgressLoader(binding.loader.progressBar)
        getProgressBar()?.let { pb ->
            o0_2.C0(pb, ContextUtils.dpToPx(this@TripActivity, 8).toFloat())
        }

        val behavior = BottomSheetBehavior.k0(binding.tripContent)
        behavior.O0(0)
        behavior.T0(BottomSheetBehavior.STATE_COLLAPSED)
        // 64 dp for now. Line 371 replaces it with 64 dp plus the status bar height once that
        // height is known.
        behavior.H0(ContextUtils.dpToPx(this, 64))
        behavior.Y(bottomSheetCallback)
        bottomSheetBehavior = behavior

        binding.driverPhotoFrame.setOnClickListener { v -> listener.copyPlateNumber(v) }
        binding.photoButton.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onDebouncedClick(v: View?) {
                getTripViewModel().postDriverPhoto()
            }

        })

       AppUtils.awaitStatusBarHeight(this, binding.root) { statusBarHeight ->

               fun View?.applyTopMargin(offset: Int) {
                   val lp = this?.layoutParams
                   if (lp is ViewGroup.MarginLayoutParams) {
                       // This adds to the existing margin, so every time it runs the view moves
                       // down by one more statusBarHeight.
                       lp.topMargin += offset
                       this?.layoutParams = lp
                   }
               }

               binding.zoomControls.root.applyTopMargin(statusBarHeight)
               binding.popupPanel?.applyTopMargin(statusBarHeight)

               (binding.toolbarTopGuideline.layoutParams as? ConstraintLayout.LayoutParams)
                   ?.let { lp ->
                       lp.a += statusBarHeight
                       binding.toolbarTopGuideline.layoutParams = lp
                   }

               bottomSheetBehavior?.H0(ContextUtils.dpToPx(this@TripActivity, 64) + statusBarHeight)

       }
        updateContentPadding()


        // Map setup is deferred by 1000 ms after the views are built.
        binding.mapPanel.postDelayed({ listener.initMapOnce() }, 1000)

        binding.auctionOffers.apply {
            this.itemAnimator = InterpolatorItemAnimator(OvershootInterpolator(1.0f))
            this.addItemDecoration(
                PaddingItemDecoration(
                    0,
                    ContextUtils.dpToPx(
                        this@TripActivity,
                        8
                    ),
                    ContextUtils.dpToPx(
                        this@TripActivity,
                        8
                    )
                )
            )
            this.layoutManager =
                object : LinearLayoutManager(this@TripActivity) {
                    // The offers list never scrolls by itself, so vertical drags are left to the
                    // enclosing content.
                    override fun canScrollVertically(): Boolean {
                        return false
                    }

                }
            // Without time details, both timestamps passed to the adapter are 0.
            val details = getTimeProvider().getTimeDetails()
            tripAdapter = AuctionOffersAdapter(
                this@TripActivity,
                emptyList(),
                this@TripActivity,
                details?.localTimestamp
                    ?: 0L,
                details?.serverTimeStamp
                    ?: 0L
            )
            // Any exception from Q is ignored, so the adapter is still attached.
            runCatching {
                tripAdapter?.Q(adapterCallback)
            }
            this.adapter = tripAdapter
        }

        binding.footerButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(sectionId: Int) {
                // Section 0 prepares a new delivery, section 1 a repeat. Other section ids are
                // ignored.
                when (sectionId) {
                    0 -> RepeatClickListener(repeat = false)
                        .onDebouncedClick(binding.footerButton)

                    1 -> RepeatClickListener(repeat = true)
                        .onDebouncedClick(binding.footerButton)
                }
            }

        })
    }

    /**
     * Debounced to 1000 ms and forwards the repeat flag to prepareDelivery.
     */
    inner class RepeatClickListener constructor(private val repeat: Boolean) :
        DebouncedClickListener(1000) {
        override fun onDebouncedClick(v: View?) {
            getTripViewModel().prepareDelivery(repeat)
        }
    }

    inner class LikeClickListener constructor(private val like: Boolean) :
        DebouncedClickListener(1000) {
        override fun onDebouncedClick(v: View?) {
            // The services dialog is hidden before the review is recorded.
            hideServicesDialog()
            getTripViewModel().handleReview(like)
        }
    }

    override fun onDismissed(requestCode: Int) {
        super.onDismissed(requestCode)
        when (requestCode) {
            8 -> {
                // Clearing servicesDialog lets handleMessage open LinkItems again.
                servicesDialog = null
            }
        }
    }

    override fun onCancel2() {
        getTripViewModel().onTicketMethodClick()
    }

    override fun handleMessage(message: Any): Boolean {
        // LinkItems are opened here only when no services dialog is tracked. Otherwise they go to
        // the base handler.
        if (message is LinkItem && servicesDialog == null) {
            openLinkItem(message)
            return true
        } else if (message is ServiceDialogSuggestion) {
            // Suggestions for a different order fall through to the base handler.
            if (message.orderId == getTripViewModel().getStatus().getId()) {
                val optionsDialog = message.servicesDialog.apply {
                    setFirstShow(false)
                    setFromMessage(true)
                }
                showServicesDialogIfNeeded(optionsDialog)
                return true
            }
        }
        return super.handleMessage(message)
    }

    override fun onSkip() {
        getTripViewModel().toggleFavorite()
        ChatActivity.start(this, getTripViewModel().getStatus().getId())
    }

    /**
     * When an offer times out, that offer is selected.
     */
    override fun onOfferTimeout(offerId: String) {
        getTripViewModel().selectOffer(offerId)
    }

    override fun onCancelled(requestCode: Int) {
        super.onCancelled(requestCode)
        when (requestCode) {
            4 -> {
                openCallToDriverDialog = false
            }
            8 -> {
                // Analytics receives the dialog before it is cleared, so this order must stay.
                tripAnalytics.showServicesInfo(this, servicesDialog)
                servicesDialog = null
            }
        }
    }

    override fun onNeutral(instance: OptionsDialog, requestCode: Int) {
        // Reported before servicesDialog is cleared, for the same reason.
        tripAnalytics.showOptions(
            this,
            servicesDialog,
            getTripViewModel().getStatus().getOptions(),
            instance.getOptions()
        )
        servicesDialog = null
        // The current options are merged with the dialog's options; a null merge result sets an
        // empty list.
        getTripViewModel().setServices(
            AppUtils.mergeServices(
                getTripViewModel().getStatus().getOptions(),
                instance.getOptions()
            ) ?: emptyList()
        )
        instance.dismiss()


    }


}
