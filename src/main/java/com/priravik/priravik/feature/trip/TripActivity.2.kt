package com.priravik.priravik.feature.trip

import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import clicks.DebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.priravik.priravik.struct.status.CallMethodResponse
import com.priravik.priravik.struct.status.Pay2Driver
import com.priravik.priravik.struct.status.ServicesDialog
import app.payment2.OrderPaymentAdapter
import com.priravik.priravik.ui.widgets.TypefacedChip
import controller.TripController
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import extensions.dialPhone
import extensions.makeVisible
import extensions.setGone
import extensions.tintBackground
import kotlinx.coroutines.launch
import braritix.BrariTixPanel
import app.payment.ContactDriverDialog
import ticket.types.ui.TicketTypesSheet
import app.ui2.ContextUtils
import utils.SystemThemeUtils

class TripActivity : HiltTripActivity(), OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TicketTypesSheet.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    AuctionOffersAdapter.OfferActionListener {

    companion object

    private lateinit var binding: ActivityBinding
    private var isCancelShown = false

    /**
     * Any open cancel-reasons dialog is closed first, then the extra-options dialog.
     */
    private fun dismissOverlayFragments() {
        val cancelReasonsShown = isDialogShowing("cancel_reasons")
        if (cancelReasonsShown) {
            dismissDialogByTag("cancel_reasons")
        }

        if (isDialogShowing("extra_options")) {

            (supportFragmentManager.findFragmentByTag("extra_options") as? OptionsDialog)
                ?.takeIf { !it.dismissMessage.isNullOrBlank() }
                ?.let { showInfoMessage(it.dismissMessage) }

            dismissDialogByTag("extra_options")
        }
    }

    // ------------------------------------------------------------------
    // Review
    // ------------------------------------------------------------------

    private fun showReviewedPanel() {
        // Clearing first keeps only one review layout in the panel when this runs again.
        binding.popupPanel.removeAllViews()

        val inflater = LayoutInflater.from(this)
        // With attachToRoot true, inflate returns popupPanel itself, so ratingContainer is the
        // panel and lookups search the layout inside it.
        ratingContainer = inflater.inflate(R.layout.fragment_positive_review, binding.popupPanel, true) as ViewGroup

        tintBackground(
            ratingContainer?.findViewById(R.id.root_layout),
            SystemThemeUtils.resolveColor(this, R.attr.BackgroundDialogPanel, 0)
        )

        ratingContainer?.setOnClickListener {
            getTripViewModel().addTag("ReviewPanel")
            removeRatingContainer()
        }

        val tvPanelText = ratingContainer
            ?.findViewById<TextView>(R.id.review_text)
        val llQuestion = ratingContainer
            ?.findViewById<ViewGroup>(R.id.llButtons)

        tvPanelText?.setText(R.string.thank_you_for_your_positive_review)
        llQuestion.setGone()
        // The ad is requested only when the review manager reports it is available; both ad
        // callbacks do nothing.
        launch {
            if (getInAppReviewManager().isAvailable()) {
                getInAppReviewManager().loadAd(
                    activity = this@TripActivity,
                    onUserEarnedReward = {},
                    onAdClosed = {},
                )
            }
        }
    }

    private fun showSuccessDialog(response: SuccessDoubleMessageResponse, reviewSuccessful: Boolean) {
        showSnackWithDefaults(
            msg = response.message,
            dismissCallback = ResponseSnackbarCallback(response, reviewSuccessful, this),
        )
    }

    // ------------------------------------------------------------------
    // Route info
    // ------------------------------------------------------------------

    private fun populateRoutePoints(routeInfo: List<RoutePointResponse?>) {
        binding.routeInfoContainer.makeVisible()
        binding.routeInfoContainer.removeAllViews()

        // measure(0, 0) measures unconstrained, so measuredWidth is the natural width of the
        // payment view.
        binding.orderPayment.measure(0, 0)
        // A fixed layout width is used only when it is positive and narrower than the natural
        // width. MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the measured
        // width.
        val width = when {
            binding.orderPayment.layoutParams.width > 0 &&
                    binding.orderPayment.layoutParams.width < binding.orderPayment.measuredWidth -> binding.orderPayment.layoutParams.width

            else -> binding.orderPayment.measuredWidth
        }
        val height = binding.orderPayment.measuredHeight

        var points = 0

        routeInfo.forEachIndexed { index, point ->
            val view = View.inflate(this, R.layout.simple_route_point_layout, null)

            val textV1 = view.findViewById<TextView>(R.id.point_text)
            // A null point gets null text.
            textV1.text = point?.getAddressText(appState.getCityState().getCity()?.id)

            val image = view.findViewById<View>(R.id.point_icon) as ImageView
            image.setColorFilter(
                ContextCompat.getColor(
                    this,
                    if (index == 0) R.color.IconFromPoint else R.color.IconToPoint
                )
            )

            val tvCmnt = view.findViewById<TextView>(R.id.point_comment)

            // This is re-read for every point; when delivery is available every point uses the
            // first-point comment and gets a participant name.
            val isDelivery = getTripViewModel().getSelectedTariff()?.isDeliveryAvailable ?: false

            val isUseFirst = (index == 0) || isDelivery

            isUseFirst.let { first ->
                val comment = point?.getDeliveryComment(first)
                if (!comment.isNullOrBlank()) {
                    tvCmnt.text = point?.getDeliveryComment(first)
                    tvCmnt.makeVisible()
                } else tvCmnt.setGone()
            }

            if (isDelivery) {
                val deliveryDetails = view.findViewById<TextView>(R.id.delivery_info)
                // The flag picks between the participant at the first point and the one at the
                // others.
                val deliveryName = getTripViewModel().getParticipantName(index == 0)
                if (deliveryName != null) {
                    deliveryDetails.makeVisible()
                    deliveryDetails.text = deliveryName
                } else {
                    deliveryDetails.setGone()
                }
            }

            // Points that overlap the payment view get extra end padding so their text stays clear of it
            if (points <= height) {
                view.measure(0, 0)
                val childHeight = view.measuredHeight
                points += childHeight
                ViewCompat.setPaddingRelative(
                    view,
                    ViewCompat.getPaddingStart(view),
                    view.paddingTop,
                    ViewCompat.getPaddingEnd(view) + width,
                    view.paddingBottom
                )
                view.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            binding.routeInfoContainer.addView(view)
        }
    }

    // ------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------

    private val activityLauncher: ActivityResultLauncher<Intent>

    inner class LikeClickListener(private val approved: Boolean) : DebouncedClickListener(1000L) {

        override fun onRepeatClick(v: View) {
            hideServicesDialog()
            getTripViewModel().handleReview(approved)
        }
    }

    inner class RepeatClickListener(private val share: Boolean) : DebouncedClickListener(1000L) {

        override fun onRepeatClick(v: View) {
            getTripViewModel().prepareDelivery(share)
        }
    }

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

// ------------------------------------------------------------------
// Pay to driver
// ------------------------------------------------------------------

    private var isDriverFound = false

    private var mapHelper: OrderPaymentAdapter? = null

    private var ratingContainer: ViewGroup? = null

    private var tripController: TripController? = null

    private fun showPayToDriverDialog(pay2Driver: Pay2Driver?) {
        // When dialogs can't be shown, neither the analytics event nor the isDriverFound reset
        // happens.
        if (!canShowDialogs()) return

        getTripAnalytics().onPayToDriverShown()
        isDriverFound = false
        if (pay2Driver == null) return
        // The tag check keeps a second copy of the dialog from being stacked.
        if (isDialogShowing("pay_to_driver")) return

        val frag = ContactDriverDialog.newInstance(pay2Driver, this)

        showFragmentSafely(supportFragmentManager, frag, "pay_to_driver")
    }


    private fun onServiceButtonClicked(item: ServicesDialog) {
        val viewModel = getTripViewModel()
        val result = viewModel.handleRatingServiceButton(item, this)
        if (!result) {
            // A collapsed sheet is raised to half-expanded so the services dialog shown next has
            // room.
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
            // The item is disabled and hidden before the dialog is built from it.
            item.isEnabled = false
            item.isVisible = false
            showServicesDialogIfNeeded(item)
        } else {
            // Analytics fire only when the view model handled the button; cityId is null if there
            // are no city ids.
            getTripAnalytics().onServicesChosen(
                serviceButton = item,
                orderId = getTripViewModel().getStatus().orderId,
                cityId = getTripViewModel().getStatus().cityIds?.firstOrNull()
            )
        }
    }

    private fun showPayToDriverPrompt(pay2Driver: Pay2Driver?) {
        // Posting defers the dialog until the container's queued work, such as layout, has run.
        binding.container.post {
            showPayToDriverDialog(pay2Driver)
        }
    }

    fun animatePayToDriverPanel(model: Pay2Driver?, force: Boolean = false) {
        // force skips the check that the panel has a description and is payable.
        if (!force && (model?.description.isNullOrBlank() || model?.isPayable != true)) return
        // A running show or hide animation is cancelled first so the two don't fight over
        // translation and alpha.
        binding.pay2DriverFloatingButton.animate()?.cancel()
        binding.pay2DriverFloatingButton.animate()
            ?.translationY(binding.pay2DriverFloatingButton.height.toFloat())
            ?.alpha(0f)
            ?.setDuration(150)
            ?.withEndAction(::hidePanelAfterAnimation)
            ?.start()
    }

    private fun hidePanelAfterAnimation() {
        binding.pay2DriverFloatingButton.setGone()
    }

    private fun showPayToDriverPanel(model: Pay2Driver?) {
        val show = !model?.description.isNullOrBlank() && model?.isPayable == true
        // The panel is not shown while the bottom sheet is collapsed.
        if (show && bottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
            binding.pay2DriverFloatingButton.animate()?.cancel()
            binding.pay2DriverFloatingButton.animate()
                ?.translationY(0f)
                ?.alpha(1f)
                ?.setDuration(150)
                ?.withStartAction { showHeaderView() }
                ?.start()
        }
    }

    private var driverCentering = false

    private fun handleCallMethodError(callMethod: CallMethodResponse) {
        // Nothing happens when there is no number to dial.
        if (!callMethod.callTo.isNullOrBlank()) {
            getTripAnalytics().hideLoading()
            val result = dialPhone(activity = this, phone = callMethod.callTo)
            // A failed dial shows a generic error instead of throwing.
            if (result.exceptionOrNull() != null) {
                showSnackWithDefaults(
                    getString(R.string.ProgramErrorMsg),
                    -1
                )
            }
        }
    }

    private fun bindServiceChip(
        chip: TypefacedChip,
        serviceButton: ServicesDialog
    ) {
        val title = serviceButton.getTitle(this)

        chip.text = title
        chip.contentDescription = title

        // Active chips are filled with the accent color and have no stroke. Inactive chips get a 1
        // dp outline, and their text color is left unchanged.
        if (serviceButton.isActive) {
            chip.chipBackgroundColor = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.Accent)
            )
            chip.chipStrokeWidth = ContextUtils.dpToPx(this, 0).toFloat()
            chip.setTextColor(
                ContextCompat.getColor(this, R.color.TextColorOverAccent)
            )
        } else {
            chip.chipBackgroundColor = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.ServiceButtonBackground)
            )
            chip.chipStrokeWidth = ContextUtils.dpToPx(this, 1).toFloat()
        }

        chip.makeVisible()
        chip.setOnClickListener { onServiceButtonClicked(serviceButton) }
    }

    private fun updateServiceButtons(buttons: List<ServicesDialog>?) {

        if (buttons != null) {
            if (buttons.isNotEmpty()) {
                val sbtn = buttons[0]
                // A first button without a title is not shown as a chip. It is offered through the
                // services dialog, marked disabled but visible.
                if (sbtn.getTitle(this).isNullOrBlank()) {
                    binding.servicesButton1.setGone()
                    // Listeners are cleared on hidden chips so they can't act on a button from an
                    // earlier list.
                    binding.servicesButton1.setOnClickListener(null)
                    sbtn.isEnabled = false
                    sbtn.isVisible = true
                    showServicesDialogIfNeeded(sbtn)
                } else {
                    bindServiceChip(binding.servicesButton1, sbtn)
                }
            } else {
                binding.servicesButton1.setGone()
                binding.servicesButton1.setOnClickListener(null)
            }

            // The second chip is bound independently of the first, even when the first was hidden
            // for a blank title.
            if (buttons.size > 1) {
                bindServiceChip(binding.servicesButton2, buttons[1])
            } else {
                binding.servicesButton2.setGone()
                binding.servicesButton2.setOnClickListener(null)
            }
        } else {
            binding.servicesButton1.setGone()
            binding.servicesButton2.setGone()
            binding.servicesButton1.setOnClickListener(null)
            binding.servicesButton2.setOnClickListener(null)
        }
    }
}
