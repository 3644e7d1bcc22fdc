package com.priravik.priravik.feature.trip

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import com.rallevia.core.MapBounds
import com.rallevia.core.MapPos
import com.rallevia.core.MapPosVector
import com.rallevia.core.ScreenBounds
import com.rallevia.core.ScreenPos
import com.rallevia.styles.LineStyleBuilder
import com.rallevia.vectorelements.Line
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.other.TripActivitySnackbarBehavior
import com.priravik.priravik.struct.WaitDriverOffer
import com.priravik.priravik.ui.widgets.ExtendedMapView
import coroutines.Job
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import listeners.DebouncedClickListener
import app.map.utils.MapPosConverter
import braritix.BrariTixPanel
import app.order.waitsheet.WaitDriverOfferSheet
import payment.PayCommandPanel
import types.TypeSelectionDialog
import app.ui2.AppUtils
import app.ui2.ContextUtils
import views.isVisible
import views.makeVisible
import views.setGone
import views.tintBackground

class TripActivity : HiltTripActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TypeSelectionDialog.TypeSelectionListener,
    PayCommandPanel.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    AuctionOffersAdapter.OfferActionListener {

    companion object {
        private const val WAIT_DRIVER_OFFER_TAG = "wait_driver_offer"

        private const val REPEAT_FAST_CLICK_TIME = 1000L
    }

    /**
     * The 1s debounce drops repeated taps, so one prepareDelivery runs per tap burst.
     */
    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(
        REPEAT_FAST_CLICK_TIME
    ) {
        override fun onDebouncedClick(view: View?) {
            tripVM.prepareDelivery(repeat)
        }
    }

    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(
        REPEAT_FAST_CLICK_TIME
    ) {
        override fun onDebouncedClick(view: View?) {
            hideServicesDialog()
            tripVM.handleReview(like)
        }
    }

    private lateinit var binding: ActivityBinding
    private var sheetOffset = 0.0f
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mapView: ExtendedMapView? = null
    private var bottomPanelView: View? = null
    private var driverCentering : Boolean = false
    private var focusPosition: MapPos? = null
    private var contentShown = false
    private var badgeAnimator : AnimatorSet? = null

    private var carPanel: ViewGroup? = null
    private var coroutineJob: Job? = null
    private var collapseBottomSheet: Boolean = false
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    private val bottomSheetCallback = TripBottomSheetCallback()

    private fun stopBadgeAnimation(){
        // Listeners are removed before cancel, because cancel also delivers the end callback.
        badgeAnimator?.removeAllListeners()
        badgeAnimator?.cancel()
        badgeAnimator = null
        // Cancel leaves the badge mid-animation, so its transform is reset here.
        val badgeFrame = binding.chatToDriverFabContainer.findViewById<View>(R.id.badge_frame_layout) ?: return
        badgeFrame.apply {
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
    }
    private fun updatePeekHeight() {
        val peekBarrierLocation = IntArray(2)
        val contentLocation = IntArray(2)
        binding.tripContent.getLocationOnScreen(contentLocation)
        binding.auctionTitleBottomBarrier.getLocationOnScreen(peekBarrierLocation)
        // The peek covers content top to the auction title barrier plus 16dp, whatever the order
        // of the two on screen.
        val bottomMargin = abs(peekBarrierLocation[1] - contentLocation[1]) + ContextUtils.dpToPx(this, 16)
        // The change is animated only after the content has been shown once.
        bottomSheetBehavior?.setPeekHeight(bottomMargin, contentShown)
        // A 0 spec is MeasureSpec.UNSPECIFIED, so measuredHeight is filled in even while the
        // footer is gone.
        binding.footerButton.measure(0, 0)
        val layoutParams = binding.strip.layoutParams as? CoordinatorLayout.LayoutParams
        (layoutParams?.behavior as? TripActivitySnackbarBehavior)?.setFooterHeight(binding.footerButton.measuredHeight)

        val contentPadding = binding.tripContent.paddingTop
        val padding = contentPadding + binding.halfStateLineView.measuredHeight
        val halfPanelOffset =
            if (binding.pay2DriverPanel.isVisible) binding.pay2DriverPanel.measuredHeight else 0

        val statusOffset = padding + halfPanelOffset
        val footerOffset = if (tripVM.status.hasFooterButton()) {
            binding.footerButton.measuredHeight
        } else {
            ContextUtils.dpToPx(this, 32)
        }
        val contentHeight = statusOffset + footerOffset
        val tripBarrierLine = binding.toolbarBottomBarrier.y / binding.container.height

        val peekScale = contentHeight.toFloat() / binding.tripContent.measuredHeight


        // Used whenever the computed scale is not strictly between 0 and 1, including NaN from a
        // zero-height measurement.
        val fallbackLimit = 0.5f

        // Keeps the half-expanded ratio plus the toolbar barrier fraction below 0.99, so the
        // half-expanded sheet stays under the toolbar. For example, with the barrier at 0.2 and
        // peekScale 0.85 the scale becomes 0.79.
        val scale = if ((peekScale + tripBarrierLine) >= 0.99f) {
            0.99f - tripBarrierLine
        } else {
            peekScale
        }
        // the half-expanded ratio has to lie strictly between 0 and 1
        bottomSheetBehavior?.halfExpandedRatio = if (scale > 0.0f && scale < 1.0f) scale else fallbackLimit
    }
    private fun showWaitingPanel(message: String, action: Pair<String, Intent?>?) {
        // Only one waiting panel is shown at a time.
        binding.popupPanel.removeAllViews()
        val layoutInflater = LayoutInflater.from(this)
        carPanel = layoutInflater.inflate(
            R.layout.fragment_wating_panel,
            binding.popupPanel,
            false
        ) as ViewGroup?
        tintBackground(
            carPanel?.findViewById<View?>(R.id.waiting_panel),
            AppUtils.getColorFromAttr(this, R.attr.BackgroundDialogPanel, 0)
        )

        carPanel?.setOnClickListener { view -> onMessageActionClick(this, message, view) }
        val waitLabel = carPanel?.findViewById<TextView?>(R.id.waiting_label)

        waitLabel?.setText(message)

        val actionButton = carPanel?.findViewById<Button?>(R.id.action)
        if (action != null && !TextUtils.isEmpty(action.first)) {
            actionButton?.text = action.first
            actionButton?.setOnClickListener { view -> onStartIntentClick(this, action, view) }
            actionButton.makeVisible()

            // With an action button the bottom padding is halved.
            carPanel?.setPadding(carPanel?.paddingLeft?: 0, carPanel?.paddingTop?: 0, carPanel?.paddingRight?: 0, (carPanel?.paddingBottom?:0) / 2)

        } else {
            actionButton.setGone()
        }
        binding.popupPanel.addView(carPanel)
        tripAnalytics.trackWaitingMessage(message)
    }

    private fun showStatus(tag: String?, date: String?, text: SpannableString, textToSpeech: String) {
        val validDate = date.takeIf { !it.isNullOrBlank() }
        if(validDate != null) {
            binding.tripDate.makeVisible()
            binding.tripDate.text = validDate
        } else {
            binding.tripDate.setGone()
        }

        // Posted to the view's message queue. The announcement is made only when the tag passed in
        // differs from the view's tag.
        binding.tripStatus.post {
            binding.tripStatus.text = text
            binding.tripStatus.contentDescription = textToSpeech
            if (tag != binding.tripStatus.tag) {
                binding.tripStatus.announceForAccessibility(binding.tripStatus.contentDescription)
            }
        }
    }

    private fun updateTripContent(forceExpand: Boolean, contentExpanded: Boolean, needFooterVisible: Boolean) {

        // Hidden at once rather than in the posted block, so the footer isn't shown during a
        // collapse or when it's not wanted.
        if (binding.footerButton.isVisible && (forceExpand || collapseBottomSheet || !needFooterVisible)) {
            binding.footerButton.setGone()
        }

        // Posted so padding and peek height are computed from measured sizes.
        binding.tripContent.post {
            updateContentPadding()
            updatePeekHeight()
            // The sheet state is set on the first content display, or again only when
            // contentExpanded asks for it.
            if (!contentShown || contentExpanded) {
                contentShown = true
                if (forceExpand || collapseBottomSheet) {
                    // Read before the state is set. Setting the state the sheet already has
                    // reports no change, so the callback is then invoked by hand to run its state
                    // handling.
                    val needAnimation = collapseBottomSheet && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                    // collapseBottomSheet is one-shot: it is cleared once it has applied.
                    collapseBottomSheet = false
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    binding.footerButton.setGone()
                    if (needAnimation) {
                        bottomSheetBehavior?.apply { bottomSheetCallback.onStateChanged(binding.tripContent, state) }
                    }
                } else {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    if (needFooterVisible) {
                        binding.footerButton.makeVisible()
                    }
                }
            }
        }
    }

    private fun setupMapView() {
        // Called more than once: the map is created only once.
        if (mapView != null) {
            return
        }
        mapView = ExtendedMapView.create(this)
        prepareMapPanel(binding.mapPanel)
        mapView?.apply {
            id = ViewCompat.generateViewId()
            bottomPanelView = FrameLayout(this@TripActivity).apply {
                id = ViewCompat.generateViewId()
            }
            bottomPanelView?.alpha = 1.0f
            bottomPanelView?.background = binding.mapPanel.background

            binding.mapPanel.addView(this)
            // Added after the map view, so it is drawn above it.
            binding.mapPanel.addView(bottomPanelView)

            setupMap()
        } ?: run {
            binding.mapProgress.setGone()
            binding.osmCopyright.root.setGone()
            binding.zoomControls.root.setGone()
        }
    }

    private fun showWaitDriverOffer(offer: WaitDriverOffer?) {
        if (offer != null) {
            val status = tripVM.status.orderId()
            // The key includes the order id, so the show count is limited per order.
            if (tripVM.tagDefaultMaxShowCount("${status}$WAIT_DRIVER_OFFER_TAG")) {
                waitDriverOfferAnalytics.trackShown(status)
                showDialogFragment(
                    supportFragmentManager, WaitDriverOfferSheet.newInstance(status, offer), WAIT_DRIVER_OFFER_TAG
                )
            }
        } else {
            // A null offer closes any sheet already shown.
            dismissDialogFragment(WAIT_DRIVER_OFFER_TAG)
        }
    }

    private fun fitMapToTrip() {
        var areaBounds: MapBounds? = null
        getMarkers()?.let { markers ->
            val pointVector = MapPosVector()
            markers.forEach {
                val pos = MapPosConverter.getPosition(it)
                // Hidden markers and empty positions would stretch the bounds, so they are
                // skipped.
                if (it.isVisible && !MapPosConverter.isEmpty(pos)) {
                    pointVector.add(pos)
                }
            }
            getRoute()?.let {
                areaBounds = it.bounds
                // Route bounds are used only when both corners are non-empty.
                areaBounds?.let { bound ->
                    if (MapPosConverter.isEmpty(bound.min) || MapPosConverter.isEmpty(bound.max)) {
                        areaBounds = null
                    }
                    areaBounds?.let {
                        pointVector.add(it.min)
                        pointVector.add(it.max)
                    }
                }
            }
            // The bounds of a line through every collected point are their bounding box. If
            // getMarkers returns null, areaBounds stays null and the map is not moved.
            areaBounds = Line(pointVector, LineStyleBuilder().buildStyle()).bounds
        }

        areaBounds?.let { bounds ->
            focusPosition = bounds.center
            mapView?.apply {
                moveToFitBounds(
                    bounds,
                    ScreenBounds(ScreenPos(0f, 0f), ScreenPos(measuredWidth.toFloat(), measuredHeight.toFloat())),
                    true,
                    0f
                )
            }
        }
    }

    private fun startBadgeAnimation() {
        val distance = ContextUtils.dpToPx(this, 4).toFloat()
        val translationScale = 0.25f
        val badgeView = binding.chatToDriverFabContainer.findViewById<View>(R.id.badge_frame_layout)
        // A null badgeAnimator means no run is in progress, so repeated calls never stack
        // animations.
        if (badgeAnimator == null && badgeView != null && badgeView.visibility == View.VISIBLE) {
            val value =
                getConfigRepository().getCachedString("newViewChatPushMessages")?.lowercase(Locale.ROOT)
            // Only 1, yes and true enable the animation, in any case. A missing or other value
            // leaves it off.
            val newViewChatPushMessages = when (value) {
                "1", "yes", "true" -> true
                "0", "no", "false" -> false
                else -> false
            }

            if (newViewChatPushMessages) {
                val animatorSet = AnimatorSet()
                val scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = BounceInterpolator()
                    duration = 500
                    startDelay = 200
                    addUpdateListener { valueAnimator  ->
                        applyGrowAnimation(
                            badgeView,
                            distance,
                            translationScale,
                            valueAnimator
                        )
                    }
                }
                val backAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 100
                    startDelay = 500
                    addUpdateListener { valueAnimator  ->
                        applyShrinkAnimation(
                            badgeView,
                            distance,
                            translationScale,
                            valueAnimator
                        )
                    }
                }
                // Each start delay counts from the end of the previous animator: 200ms, a 500ms
                // bounce, 500ms, then a 100ms shrink, about 1.3s in total.
                animatorSet.playSequentially(scaleAnimator, backAnimator)
                animatorSet.addListener(AnimatorEndListener(badgeView, this))
                animatorSet.start()
                // Kept so stopBadgeAnimation can cancel it and a new call sees a run in progress.
                badgeAnimator = animatorSet
            }
        }
    }

    private inner class TripBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View?, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                hideServicesDialog()
            }

            // True only while the sheet is fully expanded.
            tripBottomSheet = newState == BottomSheetBehavior.STATE_EXPANDED
        }

        override fun onSlide(bottomSheet: View?, slideOffset: Float) {

            var offset = slideOffset
            // Scales the half-state line position by how far the sheet top sits above the
            // container bottom, relative to the content's full height. Both sides add 8dp, so the
            // ratio is 1 when the sheet top is at container height minus content height.
            val sheetOffsetScale =
                binding.halfStateLineView.top * (binding.container.height - bottomSheet?.top!! + ContextUtils.dpToPx(
                    this@TripActivity, 8
                )) / (binding.container.height - binding.tripContent.measuredHeight + ContextUtils.dpToPx(this@TripActivity, 8))

            // In landscape the top views are hidden while sliding.
            if (ContextUtils.isLandscape(this@TripActivity)) {
                binding.tripTopViewsContainer.translationY = 0f
                binding.tripTopViewsContainer.setGone()
            }

            binding.tripStatus.translationY =  binding.halfStateLineView.top * slideOffset - sheetOffsetScale

            offset = 1f - offset
            binding.tripDate.translationY = binding.tripContent.measuredHeight * offset - binding.halfStateLineView.measuredHeight

            // From here offset runs 0 at fully expanded to 2 at slideOffset 0. For example,
            // slideOffset 0.25 gives 0.75 then 1.5, so the strip moves down by the whole footer
            // height and the footer alpha becomes 0.5. At slideOffset 0.5 or above the footer
            // alpha is left unchanged.
            offset *= 2f
            binding.strip.translationY = binding.footerButton.measuredHeight * min(offset, 1.0f)
            // Footer alpha changes only in the lower half of the slide and reaches 0 at
            // slideOffset 0.
            if (offset > 1.0f) {
                binding.footerButton.alpha = min(2.0f - offset, 1.0f)
            }

        }
    }
}
