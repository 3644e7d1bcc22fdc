package com.priravik.priravik.feature.trip

import android.animation.ValueAnimator
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import app.callmethods.CallMethodsFragment
import com.rallevia.core.MapPos
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.legal_info.LegalInfoViewModel
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.status.Pay2Driver
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import kotlinx.coroutines.launch
import listeners.DebouncedClickListener
import app.map.utils.MapUtils
import braritix.BrariTixPanel
import offers.OfferActionsPanel
import paycommand.PayCommandPanel
import app.payment2.OrderPaymentAdapter
import map.pulse.LocationPulse
import selection.TypeSelectionPanel
import app.ui2.AppUtils
import views.makeVisible
import views.setGone
import views.setVisibilityByStateWithDefaults
import views.tintBackground

class TripActivity : HiltTripActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TypeSelectionPanel.TypeSelectionListener,
    PayCommandPanel.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    OfferActionsPanel.OfferActionListener {

    private lateinit var binding: ActivityBinding
    private var mapHelper: OrderPaymentAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mapView: ExtendedMapView? = null
    private var dialogView: ViewGroup? = null
    private var locationPulse: LocationPulse? = null
    private var sheetOffset: Float = 0f
    private var servicesDialog: ServicesDialog? = null
    private var isDriverFound: Boolean = false
    private var wasZoomed: Boolean = false
    private var snackbar: Snackbar? = null
    private val legalInfoViewModel: LegalInfoViewModel by viewModels()
    private var focusPosition: MapPos? = null

    /**
     * The 1000L debounce keeps rapid taps from preparing more than one delivery.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View?) {
            tripViewModel.prepareDelivery(repeat)
        }
    }

    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View?) {
            // The services dialog is hidden before the review is sent, so it does not stay over
            // the result.
            hideServicesDialog()
            tripViewModel.handleReview(like)
        }
    }

    private fun computeMapOffset(): Int {
        // Example: base 200, content height 1000, sheetOffset 0.5 gives 200 + 800 * 0.5 = 600. A
        // visible legal text measured at 48 makes the offset 648.
        val baseOffset = bottomSheetBehavior?.o0() ?: 0
        val maxOffset = (baseOffset + (this.binding.tripContent.height - baseOffset) * this.sheetOffset).toInt()
        var messagePanelHeight = 0

        // The legal text adds its height only while VISIBLE, so the offset does not grow for a
        // hidden panel.
        if (this.binding.legalInformationText.visibility == View.VISIBLE) {
            messagePanelHeight = this.binding.legalInformationText.measuredHeight
        }
        val offset = maxOffset + messagePanelHeight
        return offset
    }

    /**
     * With forced set, zoom is set to 17 before focusing, so both changes share the same duration.
     */
    private fun focusMap(duration: Float = 0f, forced: Boolean = false) {
        if (forced) {
            mapView?.setZoom(17f, duration)
        }
        // The focus point is the route start until the status is in the driver route. After that
        // it is the route end, or the start if no end is set. A null start location throws here.
        mapView?.let { extendedMapView ->
            val focusLocation = if (!tripViewModel.status.isInDriverRoute) {
                routeStartLocation!!
            } else {
                if (routeEndLocation != null) routeEndLocation!! else routeStartLocation!!
            }
            val focusPosition = MapUtils.toMapPos(focusLocation)
            this.focusPosition = focusPosition
            extendedMapView.setFocusPos(focusPosition, duration)
        }
    }

    private fun setupMap() {
        initMapView(mapView) {
            showTrackOrder(mapView, tripViewModel.status.route, tripViewModel.loadTrackOrder())
            // With no tracked order, onMapReady runs at once. With one, it runs here only when the
            // current location is null or empty.
            tripViewModel.loadTrackOrder()?.let { targetOrder ->
                awaitTrackOrder(targetOrder)
                if (location == null || MapUtils.isEmptyLocation(location)) {
                    onMapReady()
                }
            } ?: onMapReady()
            // Fade out the placeholder over the map once the map is ready
            mapView?.post {
                if (isAlive()) {
                    contentView?.animate()
                        ?.alpha(0f)
                        ?.setDuration(250L)
                        ?.withEndAction {
                            // The previous stateJob is cancelled before relaunching, so only one
                            // focusMap coroutine runs at a time.
                            callbacks.stateJob?.cancel()
                            callbacks.stateJob = launch {
                                focusMap()
                            }
                            // The placeholder is removed only after its 250 ms fade ends, so the
                            // map is not shown before it is ready.
                            binding.mapPanel.removeView(contentView)
                            setGone(binding.mapProgress)
                            if (bottomSheetBehavior?.p0() == 4) {
                                binding.zoomControls.root.post {
                                    refreshLayout()
                                }
                            }
                        }
                        ?.start()
                }
            }
            tripViewModel.enabledLiveData.observe(this@TripActivity) {
                invalidateOptionsMenu()
            }
            tripViewModel.location.observe(this@TripActivity) {
                updateBottomPanels()
            }
        }
        mapView?.interactionState?.observe(this) { state: ExtendedMapView.InteractionState ->
            if (state == ExtendedMapView.InteractionState.IdleState) {
                // Once the user stops interacting with the map, the pending job is dropped and
                // cleared.
                job?.cancel()
                job = null
            }
        }
    }

    private fun updateBottomPanels() {
        // Panels are not moved until the map is ready, because the offset depends on the laid-out
        // sheet.
        if (!isMapReady) return

        if (!isFollowingEnabled) {
            this.binding.osmCopyright.root.animate()?.translationY(-this.computeMapOffset().toFloat())
                ?.setDuration(150L)
                ?.withStartAction { showLinkText() }
                ?.withEndAction { showLegalInfoHint(binding.osmCopyright.root) }
                ?.start()
            isFollowingEnabled = true
        }

        this.binding.zoomControls.root.animate()
            ?.translationY(-this.computeMapOffset().toFloat())?.alpha(1f)
            ?.setDuration(150L)
            ?.withStartAction { showInteractionButton() }
            ?.withEndAction { }
            ?.start()
    }

    private fun showLinkText() {
        val textView = binding.osmCopyright.root
        textView.movementMethod = LinkMovementMethod.getInstance()
        makeVisible(textView)
    }

    private fun showInteractionButton() {
        makeVisible(binding.zoomControls.root)
    }

    private fun updateDriverInfo(driver: Pay2Driver?) {
        val btnText: String? = driver?.buttonText
        val payWithAuc = driver?.isFloating == true

        // A non-blank button text chooses between the floating button (isFloating) and the
        // standard button. The other button and panel are hidden when driver info exists.
        if (!btnText.isNullOrBlank()) {
            if (payWithAuc) {
                this.binding.pay2DriverFloatingButton.setSectionText(0, btnText)
                this.binding.pay2DriverFloatingButton.setCallbacks(object :
                    TextAccentButton.SectionClickListener {
                    override fun onSectionClick(position: Int) {
                        handlePay2Driver(driver)
                    }
                })
            } else {
                this.binding.pay2DriverButton.setText(btnText)
                this.binding.pay2DriverButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                    override fun onDebouncedClick(view: View?) {
                        handlePay2Driver(driver)
                    }
                })
            }
            if (!hasDriverInfo(driver)) {
                if (payWithAuc) {
                    showPayToDriverPanel(driver)
                } else {
                    makeVisible(this.binding.pay2DriverPanel)
                    makeVisible(this.binding.pay2DriverButton)
                }
            } else {
                if (payWithAuc) {
                    showPayToDriverPanel(driver)
                } else {
                    animatePayToDriverPanel(driver, true)
                }
                setVisibilityByStateWithDefaults(
                    this.binding.pay2DriverPanel,
                    !payWithAuc
                )
                setVisibilityByStateWithDefaults(
                    this.binding.pay2DriverButton,
                    !payWithAuc
                )
            }

            // The pay prompt is posted only after a driver has been found.
            if (isDriverFound) {
                postPayToDriverPrompt(driver)
            }
        } else if (hasDriverInfo(driver)) {
            animatePayToDriverPanel(driver, true)
            setGone(this.binding.pay2DriverPanel)
            setGone(this.binding.pay2DriverButton)
        }

        // Tracked on every call, including a null driver.
        tripAnalytics.trackPay2Driver(driver)
    }

    private fun showDestinationDialog() {
        // Existing popups are cleared first, so only one dialog is ever in the panel.
        binding.popupPanel.removeAllViews()
        // The view is inflated without attaching to the panel, then added explicitly below.
        dialogView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog, binding.popupPanel, false) as ViewGroup?
        tintBackground(
            dialogView?.findViewById<View>(R.id.main_layout),
            AppUtils.getAttrColor(this, R.attr.BackgroundDialogPanel, 0)
        )

        // Tapping outside the buttons tags the panel and refreshes the panels instead of
        // dismissing.
        dialogView?.setOnClickListener {
            tripViewModel.addTag("DestAddressPanel")
            clearRouteContainer()
            tripViewModel.updatePanels(this@TripActivity)
        }

        val message = dialogView?.findViewById<TextView>(R.id.dialog_message)
        message?.setText(R.string.add_destination_point_title)
        val yes = dialogView?.findViewById<Button>(R.id.btnYes)
        if (yes != null) {
            val t = getString(R.string.specify).uppercase()
            yes.text = t
        }

        yes?.let { makeVisible(it) }

        yes?.setOnClickListener { v: View -> onSpecifyDestinationClick(v) }

        val no = dialogView?.findViewById<Button>(R.id.btnNo)
        no?.setText(getString(R.string.no_thanks_button))

        no?.let { makeVisible(it) }
        no?.setOnClickListener { v: View -> onNoThanksClick(v) }

        binding.popupPanel.addView(dialogView)
        tripAnalytics.trackDestinationDialog()
    }

    private fun onMessageActionClick(message: String) {
        tripViewModel.addTag(message)
        removeOrderContainer()
    }

    private fun onStartIntentClick(pair: Pair<*, Intent>) {
        // Only the intent is used; the first element of the pair is ignored.
        startActivity(pair.second)
    }

    companion object {

        private fun applyShrinkAnimation(
            contentView: View?,
            yDiff: Float,
            scaleDiff: Float,
            animator: ValueAnimator,
        ) {
            // Shrink runs from translationY = -yDiff and scale 1 + scaleDiff back to 0 and 1. For
            // example, yDiff 40 and scaleDiff 0.1 go from -40 and 1.1 to 0 and 1.0.
            contentView?.translationY = -yDiff + yDiff * animator.animatedFraction
            contentView?.scaleX = 1f + scaleDiff - scaleDiff * animator.animatedFraction
            contentView?.scaleY = 1f + scaleDiff - scaleDiff * animator.animatedFraction
        }

        private fun applyGrowAnimation(
            contentView: View?,
            yDiff: Float,
            scaleDiff: Float,
            animator: ValueAnimator,
        ) {
            // Grow is the reverse: from 0 and scale 1 to -yDiff and 1 + scaleDiff.
            contentView?.translationY = -yDiff * animator.animatedFraction
            contentView?.scaleX = 1f + scaleDiff * animator.animatedFraction
            contentView?.scaleY = 1f + scaleDiff * animator.animatedFraction
        }

    }

}
