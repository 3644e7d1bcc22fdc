package com.priravik.priravik.feature.trip

import binding.TripBinding
import androidx.lifecycle.Lifecycle
import ordering.HandleTripData
import com.google.android.material.snackbar.BaseTransientBottomBar
import timber.log.Timber
import androidx.fragment.app.DialogFragment
import app.dialog.AlertDialogFragment
import android.content.Context
import kotlinx.coroutines.Job
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.TripAnalytics
import app.callmethods.CallMethodsFragment
import com.rallevia.core.MapPos
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.legal_info.LegalInfoViewModel
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitDriverOffersViewModel
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.OrderPayment
import com.priravik.priravik.struct.status.Pay2Driver
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.ui.widgets.ExtendedMapView
import app.model2.LoginResponse
import app.services.AppServices
import com.rallevia.layers.VectorLayer
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.OptionsDialog
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.tintBackground
import javax.inject.Inject
import app.tariffs.widget.DebouncedClickListener
import app.map.utils.MapUtils
import braritix.BrariTixPanel
import app.auction.AuctionOffersAdapter
import app.payment.ContactDriverDialog
import app.payment2.OrderPaymentAdapter
import map.pulse.LocationPulse
import app.recreate.RecreateOptionsBottomSheet
import ticket.types.ui.TicketTypesSheet
import app.ui.misc.ToastUtils
import app.ui2.SoundPlayer
import android.content.Intent
import android.content.res.ColorStateList
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.ViewCompat
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.priravik.priravik.struct.status.CallMethodResponse
import com.priravik.priravik.ui.widgets.TypefacedChip
import controller.TripController
import app.common.dialPhone
import kotlinx.coroutines.launch
import app.ui2.ContextUtils
import android.animation.ValueAnimator
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintSet
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyState
import com.priravik.priravik.struct.route_meta.RouteMeta
import app.common.resetAlpha
import app.speedup.SpeedUpSearchSheet
import android.text.SpannableString
import android.text.TextUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.Button
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.rallevia.core.MapBounds
import com.rallevia.core.MapPosVector
import com.rallevia.core.ScreenBounds
import com.rallevia.core.ScreenPos
import com.rallevia.styles.LineStyleBuilder
import com.rallevia.vectorelements.Line
import com.priravik.priravik.feature.trip.other.TripActivitySnackbarBehavior
import com.priravik.priravik.struct.WaitDriverOffer
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import app.map.utils.MapPosConverter
import app.order.waitsheet.WaitDriverOfferSheet
import app.ui2.AppUtils
import android.text.method.LinkMovementMethod
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.common.setVisibilityByState
import androidx.core.view.forEach
import com.priravik.priravik.struct.CarType
import com.priravik.priravik.struct.TrackOrder
import config.ConfigKey
import events.TripEvent
import updates.StatusUpdate
import app.common.setInvisible
import android.graphics.Color
import android.os.Build
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyActivity
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.status.CallContactResponse
import app.ui2.AnimationHelper
import android.location.Location
import com.priravik.priravik.struct.status.ConfirmationCode
import com.priravik.tools.StringExtension
import app.ui.misc.MarkerRouteMotionAnimator
import app.ui2.SnackbarController
import app.ui2.dpToPx
import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.struct.status.Status
import app.dialog.InputDialogs
import app.common.createIntentWithExtras
import app.ui.misc.ErrorLinkMovementMethod
import pictures.PictureType
import com.rallevia.ui.MapEventListener
import com.rallevia.ui.MapView
import com.priravik.priravik.feature.core.CoreTags
import com.priravik.priravik.struct.KeyValue
import kotlin.math.floor
import android.net.Uri
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import order.action.OrderAction
import animators.InterpolatorItemAnimator
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.status.PayCommand
import com.priravik.priravik.struct.status.PayCommand.PayCommandType
import com.priravik.tools.ui.PaddingItemDecoration
import kotlinx.coroutines.delay
import app.model.ServiceDialogSuggestion
import tripdependencies.TripFirstDependency
import app.analytics3.OrderPanelCallbacks
import app.ui2.SnackbarHelper
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.photo.ViewPhotoActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import app.pricepanel.PricePanelDialog

@AndroidEntryPoint
class TripActivity : HiltTripActivity()
    , OptionsDialog.OptionsCallbacks
    , CancelReasonsPanel.CancelReasonsPanelCallbacks
    , TicketTypesSheet.TypeSelectionListener
    , ContactDriverDialog.PayCommandListener
    , BrariTixPanel.Listener
    , CallMethodsFragment.Listener
    , AuctionOffersAdapter.OfferActionListener {

    // Types as TripActivityFieldInjector sets them.
    @Inject
    lateinit var tripAnalytics: OrderPanelCallbacks

    // Also read as waitDriverOfferAnalytics; it records map moves, zoom button presses and shown
    // wait-driver offers.
    @Inject
    lateinit var appSettings: TripAnalytics

    // Also read as inAppReviewManager: it loads the review-time ad after a positive review and is
    // destroyed in onDestroy.
    @Inject
    lateinit var analytics: TripFirstDependency

    // The meet-point hint snackbar. While it is non-null, showBrariTixHint shows no other hint, so
    // at most one is on screen; its dismiss callback and dismissSnackbar set it back to null.
    private var snackbar: Snackbar? = null
    // Set in onCreate before any observer is registered; reading it earlier throws
    // UninitializedPropertyAccessException.
    internal lateinit var binding: TripBinding

    // Stays null until setupMapView builds the map; both setupMapView and createMapIfNeeded check
    // it, so the map view is created at most once per activity.
    internal var mapView: ExtendedMapView? = null
    // The payments list adapter. It is made on the first status with more than one payment and
    // then reused through setItems, so the RecyclerView keeps a single adapter.
    private var mapHelper: OrderPaymentAdapter? = null
    // Root of the like/dislike review panel in popupPanel; removeCancelContainer and the panel's
    // own tap listener set it back to null.
    private var cancelContainer: ViewGroup? = null
    // Root of the thank-you panel after a positive review; while non-null, inflateReviewPanel does
    // nothing.
    private var ratingContainer: ViewGroup? = null
    // Root of the secret-code panel from showDialog(String?); showDialog only inflates while it is
    // null, and removeDialogContainer clears it.
    private var dialogContainer: ViewGroup? = null
    // Root of the waiting panel; removeOrderContainer acts only while it is non-null.
    private var carPanel: ViewGroup? = null
    // A FrameLayout added to mapPanel right after the map view, so it draws above the map, with
    // mapPanel's background.
    private var bottomPanelView: View? = null
    // The chat badge bounce. While it is non-null, startBadgeAnimation starts no second set;
    // stopBadgeAnimation cancels it and clears it.
    private var badgeAnimator: AnimatorSet? = null
    private var alphaAnimator: ObjectAnimator? = null
    private var panelAnimator: Animator? = null
    private var offersAdapter: AuctionOffersAdapter? = null

    // Assigned in initViews. Every use is a safe call, so code that runs before initViews changes
    // no sheet state.
    internal var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    // Root of the add-destination panel; clearPopup empties popupPanel only while this is set.
    private var dialogView: ViewGroup? = null
    // The three flags come from intent extras or the saved state, and onSaveInstanceState writes
    // them back under the same keys.
    private var editOrderDialogOpen = false
    private var openCallToDriverDialog = false
    private var isDriverFound = false
    // Set on the first call to showNoRouteMessage that shows its message, so the message appears
    // at most once per activity instance.
    private var fShowNoRouteMessage = false
    // The last map position the camera was focused on, exposed as mapPos; each focusing path
    // writes it.
    private var focusPosition: MapPos? = null
    // Turned into isCancelShown by initViews and reset there, so it takes effect once.
    private var rideCreated = false
    private var pulse: LocationPulse? = null
    // The delayed zoom started in onMapReady. It is cancelled when the map's interaction state
    // becomes idle, so a delayed zoom does not override a position the user has chosen.
    private var coroutineJob: Job? = null
    // While true, every location update also refreshes the user marker and calls
    // onFollowingChanged(false).
    private var awaitingLocation = false
    // True once the default zoom has been applied. While it is false, updateMapFocus and each
    // track answer reset the zoom to 17; dragging the sheet sets it back to false.
    private var wasZoomed = false
    // The last non-negative slide offset of the sheet, from 0 at the peek to 1 fully expanded;
    // computeMapOffset uses it to lift the map controls.
    internal var sheetOffset = 0.0f

    private var isCancelShown = false
    // A one-shot request from the intent or saved state: the next updateTripContent collapses the
    // sheet and clears it.
    private var collapseBottomSheet = false
    // The services dialog on screen. While non-null, showServicesDialogIfNeeded shows no other;
    // the dialog callbacks and hideServicesDialog clear it.
    internal var servicesDialog: ServicesDialog? = null
    // False until the first updateTripContent sets the sheet state; after that, the state changes
    // again only when contentExpanded is passed. It also tells setPeekHeight whether to animate.
    private var contentShown = false

    // registerForActivityResult has to run before the activity reaches STARTED, which is why all
    // launchers are field initializers.
    private val firstResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Receives the result of EditTripActivity, started through resultLauncher from the
            // tripStatus observer or from launchTripIntent.
            onCallConfirmResult(it)
        }

    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onAddressPicked(it) }

    // The penalty screen's result; on success, onCancelPenaltyResult goes on to the cancel reasons
    // panel.
    private val cancelPenaltyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCancelPenaltyResult(it) }

    // Repeated delegates such as offersViewModel and waitDriverOffersViewModel, or both
    // LegalInfoViewModel properties, resolve to the same instance, because viewModels() keys by
    // class in this activity's ViewModelStore.
    internal val tripViewModel: TripViewModel by viewModels()
    val offersViewModel: WaitDriverOffersViewModel by viewModels()
    val legalInfoViewModelLazy: LegalInfoViewModel by viewModels()

    // Whether the camera follows the driver. It starts true, is saved across recreation, and is
    // turned off by a hidden sheet, an idle map interaction or the recenter button.
    private var driverCentering = true

    // plays the new offer sound when items are added to the offers list
    private var adapterCallback = object : RecyclerView.AdapterDataObserver() {
        // Called once per inserted batch, so several offers arriving together play the sound once.
        // The observer is registered in initViews and removed in onDestroy.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            soundPlayer.play(SoundPlayer.SoundType.NEW_OFFER)
        }
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Changes reported while a finger still drags the sheet are skipped, so only
                // settled states refocus the map.
                if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_DRAGGING) {
                    // A hidden sheet stops driver centering; any other settled state turns it back
                    // on.
                    driverCentering = newState != BottomSheetBehavior.STATE_HIDDEN
                    updateMapFocus(true)
                }
            }

            override fun onSlide(bottomSheet: View, offset: Float) {
                val currentState = bottomSheetBehavior?.state
                val isDragging = currentState == BottomSheetBehavior.STATE_DRAGGING
                // Offsets below 0 lie between collapsed and hidden, so keeping only non-negative
                // values keeps sheetOffset within 0..1.
                if (offset >= 0) {
                    sheetOffset = offset
                    updateContentPadding()
                }
                // A drag marks the zoom as not applied, so the next updateMapFocus restores zoom
                // 17.
                if (isDragging) {
                    wasZoomed = false
                }
            }
        }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    // Three layouts: with two or more payments, the price line and the list; with one payment, the
    // price and that payment's name; with null or empty, price, divider and list are hidden while
    // the description keeps its last state. The badge is then limited to half the trip container's
    // width.
    private fun showPayments(payments: List<OrderPayment>?) {
        binding.orderPayment.makeVisible()
        // Price and divider show only when the status has a non-blank price text, in both the list
        // and single-payment branches.
        if (payments != null && payments.size > 1) {
            binding.orderPaymentPrice.text = tripViewModel.status.priceText
            if (!tripViewModel.status.priceText.isNullOrBlank()) {
                binding.orderPaymentPrice.makeVisible()
                binding.orderPaymentDivider.makeVisible()
            } else {
                binding.orderPaymentPrice.setGone()
                binding.orderPaymentDivider.setGone()
            }
            binding.orderPaymentDescription.setGone()
            binding.orderPayments.makeVisible()
            if (mapHelper == null) {
                this.mapHelper = OrderPaymentAdapter(payments)

                // Vertical scrolling is turned off so the list takes its full content height
                // inside the sheet instead of scrolling by itself.
                val llm: LinearLayoutManager = object : LinearLayoutManager(this) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                binding.orderPayments.layoutManager = llm

                binding.orderPayments.adapter = mapHelper
            } else {
                mapHelper?.setItems(payments)
            }
        } else {
            binding.orderPaymentPrice.setGone()
            binding.orderPaymentDivider.setGone()
            binding.orderPayments.setGone()

            // Exactly one payment: no list, only its name as the description.
            if (!payments.isNullOrEmpty()) {
                binding.orderPaymentPrice.text = tripViewModel.status.priceText
                if (!tripViewModel.status.priceText.isNullOrBlank()) {
                    binding.orderPaymentPrice.makeVisible()
                } else {
                    binding.orderPaymentPrice.setGone()
                }
                binding.orderPaymentDescription.text = payments.getOrNull(0)?.name
                binding.orderPaymentDescription.makeVisible()
            }
        }

        // Measured unconstrained to get the width the badge wants. With a trip container 1080 px
        // wide and a badge that wants 700 px, the width is capped at 540; a 400 px badge gets
        // WRAP_CONTENT. The cap is skipped while the container is still unmeasured (width 0).
        binding.orderPayment.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        binding.tripContainer.measuredWidth.takeIf { it > 0 }?.let { parentWidth ->
            val paymentWidth = binding.orderPayment.measuredWidth
            val fit = if (paymentWidth > parentWidth / 2) parentWidth / 2 else ViewGroup.LayoutParams.WRAP_CONTENT
            binding.orderPayment.layoutParams.width = fit
            binding.orderPayment.requestLayout()
        }
    }

    // Copies the tapped TextView's text with "#plate#" replaced by the plate number, or by an
    // empty string without a plate. Blank text copies nothing and shows no toast; runCatching
    // swallows any clipboard failure.
    private fun onCopyTextClick(view: View?) {
        runCatching {
            ContextCompat.getSystemService(this, ClipboardManager::class.java)?.let { clipboard ->
                (view as? TextView)?.text?.toString()?.takeIf { !it.isBlank() }?.let { text ->
                    val plate = tripViewModel.status.plate
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText("text", text.replace("#plate#", plate?.number ?: ""))
                    )
                    ToastUtils.show(this, R.string.copied_text, false)
                }
            }
        }
    }

    // Driven by handleStatus with "feedback is blank and rating above 0". The receipt button opens
    // the e-mail input with linkUrl as its default value; inactive removes the listener as well as
    // hiding the panel.
    private fun bindRouteLink(isActive: Boolean, linkUrl: String?) {
        if (isActive) {
            binding.receiptPanel.makeVisible()
            // DebouncedClickListener(1000L) turns taps within a second of the last handled one
            // into one click; the same pattern guards every button on this screen.
            binding.sendReceiptButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onThrottledClick(view: View?) {
                    showTextMessage(linkUrl)
                }
            })
        } else {
            binding.receiptPanel.setGone()
            binding.sendReceiptButton.setOnClickListener(null)
        }
    }

    private fun createMapIfNeeded() {
        // isUiActive wraps isActive(), so a map is not created for an inactive activity;
        // initMapOnce and createMapView come through here.
        if (mapView == null && isUiActive()) {
            setupMapView()
        }
    }

    // The options sheet for repeating an order or ordering the return trip. Confirming ends this
    // activity through finishWithResult with the chosen options; dismissing changes nothing.
    private fun showOptionsDialog(
        isRepeat: Boolean,
        from: String?,
        to: String?,
        extra: List<Option>?,
        info: DeliveryInfo?,
    ) {

        val title = if (isRepeat) getString(R.string.Repeat) else getString(R.string.BackRoute)
        // Copied into a new ArrayList because the sheet takes an ArrayList; null becomes empty.
        val array = ArrayList(extra ?: ArrayList())
        val caption = getString(R.string.next)
        val dialog = RecreateOptionsBottomSheet.newInstance(
            title, info, array, from, to, caption, object : RecreateOptionsBottomSheet.Callbacks {

                override fun onDismiss() {
                    // do nothing
                }

                override fun onConfirm(
                    options: ArrayList<Option>, b: String?, s: String?, info: DeliveryInfo?
                ) {
                    finishWithResult(isRepeat, options, b, s, info)
                }

            })

        // "extra_options" is shared with the services dialogs and the favorite sheet, so
        // isDialogShowing and dismissDialogByTag with that tag act on whichever of them is open.
        dialog.showDialog(supportFragmentManager, "extra_options")
    }

    // True when the floating pay button or the inline pay panel is already visible;
    // updateDriverInfo uses it to tell a first show from an update.
    private fun hasDriverInfo(driver: Pay2Driver): Boolean {
        return (binding.pay2DriverFloatingButton.isVisible() || binding.pay2DriverPanel.isVisible())
    }

    private fun inflateReviewPanel() {
        // Skipped while the thank-you panel is up, so the like/dislike question never replaces it.
        if (ratingContainer == null) {
            binding.popupPanel.removeAllViews()
            tripAnalytics.onReviewPanelShown()
            // With attachToRoot true, inflate returns popupPanel itself, so the lookups below
            // search the whole popup panel and the tap listener is set on popupPanel.
            cancelContainer = (LayoutInflater.from(this)
                .inflate(R.layout.fragment_review_panel, binding.popupPanel, true) as ViewGroup?)
            cancelContainer?.findViewById<View>(R.id.review_panel).tintBackground(AppUtils.resolveThemeColor(this, R.attr.BackgroundDialogPanel, 0))
            // Tapping the panel outside its buttons records the "ReviewPanel" tag and closes it.
            cancelContainer?.setOnClickListener {
                tripViewModel.addTag("ReviewPanel")
                binding.popupPanel.removeAllViews()
                cancelContainer = null
            }
            val btnLiked = (cancelContainer?.findViewById<View>(R.id.positive_button) as ImageView?)
            // Like and dislike each hide any services dialog and pass their choice to
            // handleReview.
            btnLiked?.setOnClickListener(LikeClickListener(true))
            val btnDisliked =
                (cancelContainer?.findViewById<View>(R.id.negative_button) as ImageView?)
            btnDisliked?.setOnClickListener(LikeClickListener(false))
        }
    }

    //region WebViewEvents
    private fun setWebViewLoading(loading: Boolean) = if (loading) {
        showLoadingDialog(getString(R.string.webview_loading))
    } else {
        hideLoadingDialog()
    }

    //endregion
    private fun updateMapFocus(animated: Boolean) {
        // Runs on every call until something sets wasZoomed (onMapReady does), so the stored zoom
        // and the camera stay at 17.
        if (!wasZoomed) {
            mapView?.let {
                setMapZoom(17.0)
                it.setZoom(17.0f, 0f)
            }
        }

        // lastLocation returns currentLocation, which updateDriverPosition also writes with the
        // driver's position, so the focus can be the driver rather than the user. Without a
        // location only the zoom changes; animated focus moves take 0.3 s.
        if (lastLocation() != null) {
            mapView?.let {
                val pos = MapUtils.locationToMapPos(lastLocation()!!)
                focusPosition = pos
                it.setFocusPos(pos, if (animated) 0.3f else 0f)
            }
        }
    }

    // Used for the like and dislike buttons of the review panel.
    inner class LikeClickListener(private val liked: Boolean) : DebouncedClickListener(1000L) {
        override fun onThrottledClick(view: View?) {
            hideServicesDialog()
            tripViewModel.handleReview(liked)
        }
    }

    // The two footer sections: section 0 passes false, section 1 passes true, both to
    // prepareDelivery.
    inner class RepeatClickListener(private val isRepeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onThrottledClick(view: View?) {
            tripViewModel.prepareDelivery(isRepeat)
        }
    }

    companion object {
        /**
         * setResultAndFinish returns these as the result code to the caller, success or failure.
         */
        private const val RESULT_EDIT_FAILURE = 201
        private const val RESULT_EDIT_SUCCESS = 200
        /**
         * Put on the relaunch intent in handleIntent, so a mismatching deep link recreates the
         * screen at most once.
         */
        private const val EXTRA_RESTRICT_RECREATE = "EXTRA_RESTRICT_RECREATE"
        /**
         * The ServicesDialog.type that opens the speed-up sheet rather than a plain services
         * dialog.
         */
        private const val SPEED_UP_SEARCH_CODE = "SPEED_UP_SEARCH"
        /**
         * Also the suffix of the per-status show-count key in showWaitDriverOffer.
         */
        private const val WAIT_DRIVER_OFFER_TAG = "wait_driver_offer"
        private const val FRAGMENT_MEET_POINT_PANEL = "meet_point_panel"

        private const val REPEAT_FAST_CLICK_TIME = 1000L

        /**
         * Undoes applyGrowAnimation: at fraction 0 the view sits at -yDiff and scale 1 +
         * scaleDiff, at fraction 1 back at 0 and 1. With yDiff 12 px and scaleDiff 0.25, fraction
         * 0.5 gives translationY -6 and scale 1.125.
         */
        private fun applyShrinkAnimation(
            contentView: View?,
            yDiff: Float,
            scaleDiff: Float,
            animator: ValueAnimator,
        ) {
            contentView?.translationY = -yDiff + yDiff * animator.animatedFraction
            contentView?.scaleX = 1f + scaleDiff - scaleDiff * animator.animatedFraction
            contentView?.scaleY = 1f + scaleDiff - scaleDiff * animator.animatedFraction
        }

        /**
         * Moves the view up by yDiff and scales it to 1 + scaleDiff as the fraction goes from 0 to
         * 1; at fraction 0.5 with 12 px and 0.25 that is -6 px and 1.125.
         */
        private fun applyGrowAnimation(
            contentView: View?,
            yDiff: Float,
            scaleDiff: Float,
            animator: ValueAnimator,
        ) {
            contentView?.translationY = -yDiff * animator.animatedFraction
            contentView?.scaleX = 1f + scaleDiff * animator.animatedFraction
            contentView?.scaleY = 1f + scaleDiff * animator.animatedFraction
        }

    }


    // Run by handleStatus only when the status code has changed, so dialogs about the old state
    // close.
    private fun dismissOverlayFragments() {
        val cancelReasonsShown = isDialogShowing("cancel_reasons")
        if (cancelReasonsShown) {
            dismissDialogByTag("cancel_reasons")
        }

        // If the "extra_options" fragment is an OptionsDialog with a dismiss message, that message
        // is shown as a snackbar before closing; any other fragment under the tag is only
        // dismissed.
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
        // With attachToRoot true the inflate returns popupPanel, so ratingContainer is the popup
        // panel and tapping anywhere on it closes the thank-you message.
        binding.popupPanel.removeAllViews()

        val inflater = LayoutInflater.from(this)
        ratingContainer = inflater.inflate(R.layout.fragment_positive_review, binding.popupPanel, true) as ViewGroup

        ratingContainer?.findViewById<View>(R.id.root_layout).tintBackground(AppUtils.resolveThemeColor(this, R.attr.BackgroundDialogPanel, 0))

        ratingContainer?.setOnClickListener {
            getTripViewModel().addTag("ReviewPanel")
            removeRatingContainer()
        }

        val tvPanelText = ratingContainer
            ?.findViewById<TextView>(R.id.review_text)
        val llQuestion = ratingContainer
            ?.findViewById<ViewGroup>(R.id.llButtons)

        tvPanelText?.setText(R.string.thank_you_for_your_positive_review)
        // The question buttons are hidden; only the thank-you text remains.
        llQuestion.setGone()
        launch {
            // The ad loads only when the manager reports it available; both ad callbacks do
            // nothing.
            if (getInAppReviewManager().isAvailable()) {
                getInAppReviewManager().loadAd(
                    activity = this@TripActivity,
                    onUserEarnedReward = {},
                    onAdClosed = {},
                )
            }
        }
    }


    // Shows the first message as a snackbar; ResponseSnackbarCallback decides what follows from
    // the response and the review flag.
    private fun showSuccessDialog(response: SuccessDoubleMessageResponse, reviewSuccessful: Boolean) {
        showSnack(
            response.message,
            callback = ResponseSnackbarCallback(response, reviewSuccessful, this),
        )
    }


    // ------------------------------------------------------------------
    // Route info
    // ------------------------------------------------------------------

    private fun populateRoutePoints(routeInfo: List<RoutePointResponse?>) {
        // The container is rebuilt from scratch on each call, so repeated statuses do not
        // duplicate rows.
        binding.routeInfoContainer.makeVisible()
        binding.routeInfoContainer.removeAllViews()

        // The payment badge sits over the top route rows. When showPayments capped its width, that
        // cap is what covers the rows, otherwise its natural width; its height bounds how many
        // rows need clearing.
        binding.orderPayment.measure(0, 0)
        val width = when {
            binding.orderPayment.layoutParams.width > 0 &&
                    binding.orderPayment.layoutParams.width < binding.orderPayment.measuredWidth -> binding.orderPayment.layoutParams.width

            else -> binding.orderPayment.measuredWidth
        }
        val height = binding.orderPayment.measuredHeight

        // Running total of the measured heights of the rows padded so far.
        var points = 0

        routeInfo.forEachIndexed { index, point ->
            val view = View.inflate(this, R.layout.simple_route_point_layout, null)

            val pointText = view.findViewById<TextView>(R.id.point_text)
            pointText.text = point?.getAddressText(tripViewModel.status.cityId)

            val image = view.findViewById<View>(R.id.point_icon) as ImageView
            // The first point gets the from-point color, every later point the to-point color.
            image.setColorFilter(
                ContextCompat.getColor(
                    this,
                    if (index == 0) R.color.IconFromPoint else R.color.IconToPoint
                )
            )

            val tvCmnt = view.findViewById<TextView>(R.id.point_comment)

            val isDelivery = getTripViewModel().getSelectedTariff()?.isDeliveryAvailable ?: false

            // The first point, or any point of a delivery tariff, uses getDeliveryComment(true);
            // the later points of other tariffs use false.
            val isUseFirst = (index == 0) || isDelivery

            isUseFirst.let { first ->
                val comment = point?.getDeliveryComment(first)
                if (!comment.isNullOrBlank()) {
                    tvCmnt.text = point?.getDeliveryComment(first)
                    tvCmnt.makeVisible()
                } else tvCmnt.setGone()
            }

            // On delivery tariffs each row also names its participant: sender for the first point,
            // recipient for the rest. With no name the line is hidden.
            if (isDelivery) {
                val deliveryDetails = view.findViewById<TextView>(R.id.delivery_info)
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
                // Measured unspecified because the row is not attached yet. With a badge 120 px
                // high and rows of 56 px, rows 0, 1 and 2 are padded (the totals before them are
                // 0, 56 and 112) and row 3 is not (168).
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
                // Padded rows get WRAP_CONTENT layout params; the others take the container's
                // defaults in addView.
                view.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            binding.routeInfoContainer.addView(view)
        }
    }


    private var tripController: TripController? = null


    private fun showPayToDriverDialog(pay2Driver: Pay2Driver?) {
        // Fragment transactions after onSaveInstanceState throw, so nothing is shown while the
        // state is saved or the activity is inactive.
        if (!canShowDialogs()) return

        getTripAnalytics().onPayToDriverShown()
        // Clears the request that came from the intent or saved state, so the prompt that request
        // asked for is shown once.
        isDriverFound = false
        if (pay2Driver == null) return
        // One pay-to-driver dialog at a time.
        if (isDialogShowing("pay_to_driver")) return

        val frag = ContactDriverDialog.newInstance(pay2Driver, this)

        showFragmentSafely(supportFragmentManager, frag, "pay_to_driver")
    }



    // A false result means the view model did not handle the button: the sheet opens to half
    // height and the button's dialog is shown with the button marked disabled and hidden. A true
    // result is only logged.
    private fun onServiceButtonClicked(item: ServicesDialog) {
        val viewModel = getTripViewModel()
        val result = viewModel.handleRatingServiceButton(item, this)
        if (!result) {
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
            item.isEnabled = false
            item.isVisible = false
            showServicesDialogIfNeeded(item)
        } else {
            getTripAnalytics().onServicesChosen(
                item,
                getTripViewModel().status.id,
                getTripViewModel().status.cityId
            )
        }
    }


    private fun showPayToDriverPrompt(pay2Driver: Pay2Driver?) {
        // Posted to the container so the dialog is shown after the current pass on the main
        // thread.
        binding.container.post {
            showPayToDriverDialog(pay2Driver)
        }
    }


    // Slides the floating pay button down by its own height while fading it, over 150 ms, and then
    // sets it GONE. Without force it does nothing unless the data is payable and has a
    // description.
    fun animatePayToDriverPanel(model: Pay2Driver?, force: Boolean = false) {
        if (!force && (model?.description.isNullOrBlank() || model?.isPayable != true)) return
        // Cancelling first stops a running show animation from finishing over this hide.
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


    // The reverse slide-in, only for payable data with a description and only while the sheet is
    // not collapsed; tripStatus is made visible as it starts.
    private fun showPayToDriverPanel(model: Pay2Driver?) {
        val show = !model?.description.isNullOrBlank() && model?.isPayable == true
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


    private fun handleCallMethodError(callMethod: CallMethodResponse) {
        // Dials callTo when the method has one and shows an error snack if dialPhone fails;
        // without callTo nothing happens. -1 is the value of Snackbar.LENGTH_SHORT.
        if (!callMethod.callTo.isNullOrBlank()) {
            getTripAnalytics().hideLoading()
            val result = dialPhone(callMethod.callTo)
            if (result.exceptionOrNull() != null) {
                showSnack(
                    getString(R.string.ProgramErrorMsg),
                    -1
                )
            }
        }
    }


    // Sets the chip's title and accessibility text, its look by the isActive flag, and a click
    // that goes to onServiceButtonClicked.
    private fun bindServiceChip(
        chip: TypefacedChip,
        serviceButton: ServicesDialog
    ) {
        val title = serviceButton.getTitle(this)

        chip.text = title
        chip.contentDescription = title

        // Active: accent fill, no stroke, text color for accent backgrounds. Inactive: service
        // background with a 1 dp stroke.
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


    // At most two service chips: entry 0 and entry 1, with any further entries ignored. A null
    // list hides both chips and removes their listeners.
    private fun updateServiceButtons(buttons: List<ServicesDialog>?) {

        if (buttons != null) {
            if (buttons.isNotEmpty()) {
                val sbtn = buttons[0]
                // An untitled first entry gets no chip: it is marked disabled but visible and
                // offered as a dialog instead.
                if (sbtn.getTitle(this).isNullOrBlank()) {
                    binding.servicesButton1.setGone()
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

            // The second chip shows only when there are at least two entries.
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

    // When true, the next route load opens the meet-point panel itself instead of the hint
    // snackbar, and the flag is cleared there.
    private var isCanceledWhileTracking: Boolean = false

    // The blinking status animator; non-null while it runs.
    private var animator: ObjectAnimator? = null

    // The speed-up tooltip's height animation, cancelled before each new one.
    private var runningAnimator: Animator? = null


    // --- Intent lifecycle -------------------------------------------------

    private fun handleIntent(intent: Intent) {
        // setIntent makes getIntent return this newest intent for the code that reads it later.
        setIntent(intent)

        // A deep link for a different trip: with a loaded trip (rideId not -1) showing ride 42 and
        // a link with id=57, this activity finishes and restarts with the same intent marked with
        // EXTRA_RESTRICT_RECREATE. If that new instance also sees a mismatch it only finishes,
        // which ends a relaunch loop.
        intent.data?.getQueryParameter("id")
            ?.toLongOrNull()
            ?.let { requestedId ->
                val currentId = getTripViewModel().status.rideId
                if (currentId != -1L && currentId != requestedId) {
                    finish()
                    if (!intent.getBooleanExtra(EXTRA_RESTRICT_RECREATE, false)) {
                        intent.putExtra(EXTRA_RESTRICT_RECREATE, true)
                        startActivity(intent)
                    }
                    return
                }
            }

        // Extras that are missing keep the current values as their defaults, so values restored
        // from saved state survive an intent without them.
        openCallToDriverDialog = intent.getBooleanExtra(
            "open_call_to_driver_dialog_extra",
            openCallToDriverDialog
        )
        editOrderDialogOpen = intent.getBooleanExtra(
            "open_edit_order_extra",
            editOrderDialogOpen
        )
        isDriverFound = intent.getBooleanExtra("sberbank", isDriverFound)

        // Only the first true flag acts, in the order call, edit, pay-to-driver.
        when {
            openCallToDriverDialog -> {
                if (getTripViewModel().status.isCallAvailable()) {
                    // The same call the call button makes; posted to the button so it runs after
                    // the current pass. If calling is not available the flag is cleared, so it is
                    // not saved and replayed.
                    binding.callFab.post { getTripViewModel().postCancelResult(false, false) }
                } else {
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

        // The link's "action" parameter acts after the flags; edittariff passes the "category"
        // parameter, or "?" when the link has none.
        when (intent.data?.getQueryParameter("action")) {
            "edittariff" -> {
                getTripViewModel().onStatusChanged(
                    intent.data?.getQueryParameter("category") ?: "?",
                    false
                )
            }
            "editpayment" -> {
                getTripViewModel().onStatusChanged(null, true)
            }
            "call" -> {
                if (getTripViewModel().status.isCallAvailable()) {
                    binding.callFab.post { getTripViewModel().postCancelResult(false, false) }
                } else {
                    openCallToDriverDialog = false
                }
            }
        }
    }


    // Runs from onStart only after the payment job has completed.
    private fun processOnStart() {
        val isCompleted = getTripViewModel().status.isCompleted()
        // A finished trip reopened from the recent-apps list closes at once.
        if (isCompleted && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            finish()
            return
        }
        // isStartupCheckEnabled returns false, so this block does not run.
        if (!isCompleted && isStartupCheckEnabled()) {
            startupChecker.register(this)
            launch {
                startupChecker.check()
            }
        }
        // The route is observed with a flag that is true while the tracking service is not
        // running. Each emission handles a changed route, fits the map on the first one
        // (routeProcessed), and then reports the route as processed.
        getTripViewModel().observeRoute(!TrackingService.isRunning(this)) { routeChanged, routeEx, meta ->
            if (routeChanged) {
                handleRouteLoaded(routeEx, meta)
            }
            if (!routeProcessed) {
                routeProcessed = true
                onFirstRouteShown()
            }
            getTripViewModel().onRouteProcessed()
        }
        // Redraws the status line from the current status after the route observer is set.
        refreshTripViews()
    }


    // --- Dialog helpers ---------------------------------------------------

    private fun showServicesDialogIfNeeded(dialog: ServicesDialog?) {
        // One services dialog at a time, and only when the view model says the dialog is
        // actionable.
        if (servicesDialog == null &&
            getTripViewModel().isServiceDialogActionable(dialog)
        ) {
            // Analytics record the dialog only for trips that are not completed.
            val hasFatal = getTripViewModel().status.isCompleted()
            if (!hasFatal) {
                getTripAnalytics().showServicesDialog(this, dialog?.important ?: false, dialog)
            }
            servicesDialog = dialog
            if (dialog != null && !isFinishing) {
                // Posted so the dialog opens after pending layout, and skipped while the activity
                // is finishing.
                binding.tripContent.post { showServicesDialogNow(dialog) }
            }
        }
    }


    private fun showServicesDialogNow(dialog: ServicesDialog) {
        // Dialogs flagged bottomSheet, and the speed-up type, open as an options sheet; the others
        // open as an OptionsDialog with request code 8, whose dismiss, cancel and button callbacks
        // clear servicesDialog.
        if (dialog.bottomSheet == true || dialog.type == SPEED_UP_SEARCH_CODE) {
            val options = dialog.options ?: ArrayList()
            val primaryText = dialog.getButtonText(this) ?: getString(R.string.Ok)
            RecreateOptionsBottomSheet
                .newInstance(
                    null,
                    null,
                    ArrayList(options),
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


    // Only the success state continues, and it does so to the cancel reasons panel, because
    // showCancelDialog(null) takes the reasons branch.
    private fun onCancelPenaltyResult(result: ActivityResult) {
        if (result.resultCode == CancelTripPenaltyState.Success.value) {
            showCancelDialog(null)
        }
    }


    private fun onCallConfirmResult(result: ActivityResult) {
        // RESULT_OK is the only result that counts as a completed edit.
        getTripViewModel().editTripComplete(result.resultCode == Activity.RESULT_OK)
    }


    private fun onAddressPicked(result: ActivityResult?) {
        // A cancelled picker or a result without data passes null to the view model.
        getTripViewModel().onAddressSelected(
            result?.data?.getParcelableExtra<RoutePointResponse>("address")
        )
    }


    private fun launchTripIntent() {
        // Does nothing when the view model has no intent for this trip.
        getTripViewModel().getTripIntent(this)?.let { firstResultLauncher.launch(it) }
    }


    // --- UI helpers -------------------------------------------------------

    private fun toggleBlinkAnimation(enabled: Boolean) {
        if (enabled) {
            if (animator == null) {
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
            binding.tripStatus.resetAlpha()
        }
    }


    private fun setupShareButton(link: String?) {
        // A blank link hides the share button.
        if (link.isNullOrBlank()) {
            binding.shareFab.setGone()
        } else {
            binding.shareFab.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onThrottledClick(view: View?) {
                    getTripAnalytics().onStart()
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_long))
                        // The share_track string is formatted with the link and sent through the
                        // system chooser with the long app name as subject.
                        putExtra(Intent.EXTRA_TEXT, getString(R.string.share_track).format(link))
                    }.also { startActivity(Intent.createChooser(it, null)) }
                }
            })
            binding.shareFab.alpha = 0.9f
            binding.shareFab.makeVisible()
        }
    }


    private fun showInfoMessage(message: String?) {
        showSnack(message)
    }


    private fun setResultAndFinish(
        success: Boolean,
        options: ArrayList<Option>?,
        comment: String?,
        otherPhone: String?,
        deliveryInfo: DeliveryInfo?
    ) {
        // 200 or 201 from the companion constants.
        val resultCode = if (success) RESULT_EDIT_SUCCESS else RESULT_EDIT_FAILURE
        Intent().run {
            putExtra("ride_id", getTripViewModel().status.rideId)
            putExtra("ride_services", options)
            putExtra("ride_comment", comment)
            putExtra("ride_other_phone", otherPhone)
            // The delivery info is converted with the same success flag before it goes into the
            // result.
            putExtra("ride_delivery_info", deliveryInfo?.toResult(success))
            setResult(resultCode, this)
        }
        finish()
    }


    private fun setSosButtonVisible(enabled: Boolean) {
        // The constraint set is cloned from the container and applied only when the visibility
        // differs, changing just fabSosContainer's visibility and alpha.
        if (enabled != binding.sosContainer.isVisible) {
            ConstraintSet().apply {
                clone(binding.container)
                setVisibility(R.id.fabSosContainer, if (enabled) View.VISIBLE else View.GONE)
                setAlpha(R.id.fabSosContainer, 1f)
                applyTo(binding.container)
            }
        }
        // The SOS button logs the tap and posts the call request with its second flag set to true.
        if (enabled) {
            binding.sosButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onThrottledClick(view: View?) {
                    getTripAnalytics().onEmpty()
                    getTripViewModel().postCancelResult(false, true)
                }
            })
        }
    }


    private suspend fun showSpeedUpSearchDialog(fallback: ServicesDialog?) {
        // With no dataset from the view model the speed-up entry falls back to a plain services
        // dialog.
        val dataset = getTripViewModel().getSpeedUpSearchDataset()
        if (dataset == null) {
            showServicesDialogIfNeeded(fallback)
            return
        }
        // Records whether the tooltip was visible when the sheet opened.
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
        // The cancelled-while-tracking case opens the meet-point panel once, and only when it is
        // not already open.
        if (isCanceledWhileTracking) {
            if (!isDialogShowing(FRAGMENT_MEET_POINT_PANEL)) {
                isCanceledWhileTracking = false
                dismissSnackbar()
                // Resetting routeProcessed makes the next route emission fit the map again.
                routeProcessed = false
                // Moves to a point with a required meet point while the currently selected point has none filled in
                var pointIndex = 0
                // Moves pointIndex to a later index whose meta requires a meet point, as long as
                // the point currently chosen is blank. Example: point 0 blank with meta 0 required
                // keeps 0; meta 2 required then moves to 2 because point 0 is still blank; a
                // required meta 3 moves on only if point 2 is blank as well.
                routeMeta?.points?.forEachIndexed { index, meta ->
                    if (meta.brariTixMeta?.required == true &&
                        routePoints.getOrNull(pointIndex)?.brariTix.isNullOrBlank()
                    ) {
                        pointIndex = index
                    }
                }
                val point = routePoints.getOrNull(pointIndex)
                val meta = routeMeta?.points?.getOrNull(pointIndex)
                // Without meta for the chosen point the panel can be skipped.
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
                    FRAGMENT_MEET_POINT_PANEL
                )
            }
        } else {
            // All other route loads only offer the hint snackbar.
            showBrariTixHint(routePoints, routeMeta)
        }
    }


    private fun stopBadgeAnimation(){
        // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
        // would run AnimatorEndListener.
        badgeAnimator?.removeAllListeners()
        badgeAnimator?.cancel()
        badgeAnimator = null
        // The badge transforms go back to rest even when no animation was running.
        val badgeFrame = binding.chatToDriverFabContainer.findViewById<View>(R.id.badge_frame_layout) ?: return
        badgeFrame.apply {
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
    }

    private fun updatePeekHeight() {
        // The peek height is the on-screen distance from the sheet's top to
        // auctionTitleBottomBarrier plus 16 dp: a sheet top at y 1500 and a barrier at 1720 give
        // 220 px plus 48 px at 3x density, so 268.
        val peekBarrierLocation = IntArray(2)
        val contentLocation = IntArray(2)
        binding.tripContent.getLocationOnScreen(contentLocation)
        binding.auctionTitleBottomBarrier.getLocationOnScreen(peekBarrierLocation)
        val bottomMargin = abs(peekBarrierLocation[1] - contentLocation[1]) + ContextUtils.dpToPx(this, 16)
        bottomSheetBehavior?.setPeekHeight(bottomMargin, contentShown)
        binding.footerButton.measure(0, 0)
        // The snackbar behavior of the strip learns the footer height so it can move snackbars
        // above the footer.
        val layoutParams = binding.strip.layoutParams as? CoordinatorLayout.LayoutParams
        (layoutParams?.behavior as? TripActivitySnackbarBehavior)?.setFooterHeight(binding.footerButton.measuredHeight)

        val contentPadding = binding.tripContent.paddingTop
        val padding = contentPadding + binding.halfStateLineView.measuredHeight
        val halfPanelOffset =
            if (binding.pay2DriverPanel.isVisible) binding.pay2DriverPanel.measuredHeight else 0

        // Everything the half-expanded state must show: the sheet's top padding, the half-state
        // line, the inline pay panel when visible, then the footer height, or 32 dp without a
        // footer.
        val statusOffset = padding + halfPanelOffset
        val footerOffset = if (tripVM.status.hasFooterButton()) {
            binding.footerButton.measuredHeight
        } else {
            ContextUtils.dpToPx(this, 32)
        }
        val contentHeight = statusOffset + footerOffset
        // The toolbar barrier's position as a fraction of the container height.
        val tripBarrierLine = binding.toolbarBottomBarrier.y / binding.container.height

        val peekScale = contentHeight.toFloat() / binding.tripContent.measuredHeight


        val fallbackLimit = 0.5f

        // With contentHeight 600 px in a 1500 px sheet, peekScale is 0.4; with the barrier at 0.1
        // the sum stays under 0.99, so 0.4 is used. With contentHeight 1400 the sum is about 1.03,
        // so the ratio becomes 0.89.
        val scale = if ((peekScale + tripBarrierLine) >= 0.99f) {
            0.99f - tripBarrierLine
        } else {
            peekScale
        }
        // the half-expanded ratio has to lie strictly between 0 and 1
        bottomSheetBehavior?.halfExpandedRatio = if (scale > 0.0f && scale < 1.0f) scale else fallbackLimit
    }

    // Builds the waiting panel detached and adds it at the end. Tapping the panel records the
    // message as a tag and closes it; an action with a non-empty label shows a button that starts
    // the action's intent, which does nothing if the intent is null.
    private fun showWaitingPanel(message: String, action: Pair<String, Intent?>?) {
        binding.popupPanel.removeAllViews()
        val layoutInflater = LayoutInflater.from(this)
        carPanel = layoutInflater.inflate(
            R.layout.fragment_wating_panel,
            binding.popupPanel,
            false
        ) as ViewGroup?
        carPanel?.findViewById<View?>(R.id.waiting_panel).tintBackground(AppUtils.resolveThemeColor(this, R.attr.BackgroundDialogPanel, 0))

        carPanel?.setOnClickListener { view -> onMessageActionClick(message) }
        val waitLabel = carPanel?.findViewById<TextView?>(R.id.waiting_label)

        waitLabel?.setText(message)

        val actionButton = carPanel?.findViewById<Button?>(R.id.action)
        if (action != null && !TextUtils.isEmpty(action.first)) {
            actionButton?.text = action.first
            actionButton?.setOnClickListener { view -> onStartIntentClick(action) }
            actionButton.makeVisible()

            // With an action button below the text, the panel's bottom padding is halved.
            carPanel?.setPadding(carPanel?.paddingLeft?: 0, carPanel?.paddingTop?: 0, carPanel?.paddingRight?: 0, (carPanel?.paddingBottom?:0) / 2)

        } else {
            actionButton.setGone()
        }
        binding.popupPanel.addView(carPanel)
        tripAnalytics.trackWaitingMessage(message)
    }


    private fun showStatus(tag: String?, date: String?, text: SpannableString, textToSpeech: String) {
        // The date line shows only for a non-blank date.
        val validDate = date.takeIf { !it.isNullOrBlank() }
        if(validDate != null) {
            binding.tripDate.makeVisible()
            binding.tripDate.text = validDate
        } else {
            binding.tripDate.setGone()
        }

        // Text and spoken description are set in a post. The description is announced only when
        // tag differs from the view's current tag.
        binding.tripStatus.post {
            binding.tripStatus.text = text
            binding.tripStatus.contentDescription = textToSpeech
            if (tag != binding.tripStatus.tag) {
                binding.tripStatus.announceForAccessibility(binding.tripStatus.contentDescription)
            }
        }
    }


    // contentExpanded is true from handleStatus only on the update that moves the trip into the
    // finished state; needFooterVisible follows status.isFinished.
    private fun updateTripContent(forceExpand: Boolean, contentExpanded: Boolean, needFooterVisible: Boolean) {

        // The footer is hidden at once when the sheet is about to collapse or no footer is wanted,
        // before the posted work runs.
        if (binding.footerButton.isVisible && (forceExpand || collapseBottomSheet || !needFooterVisible)) {
            binding.footerButton.setGone()
        }

        // Posted so padding, peek and half ratio are computed after the views bound in this pass
        // have been laid out.
        binding.tripContent.post {
            updateContentPadding()
            updatePeekHeight()
            if (!contentShown || contentExpanded) {
                contentShown = true
                if (forceExpand || collapseBottomSheet) {
                    // Setting a state the sheet already has fires no callback, so when a collapse
                    // is requested on a sheet that is already collapsed, the callback is called by
                    // hand to refocus the map.
                    val needAnimation = collapseBottomSheet && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                    collapseBottomSheet = false
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    binding.footerButton.setGone()
                    if (needAnimation) {
                        bottomSheetBehavior?.apply { bottomSheetCallback.onStateChanged(binding.tripContent, state) }
                    }
                } else {
                    // Otherwise the sheet opens to half height, and the footer is shown if it is
                    // wanted.
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    if (needFooterVisible) {
                        binding.footerButton.makeVisible()
                    }
                }
            }
        }
    }


    private fun setupMapView() {
        if (mapView != null) {
            return
        }
        // The map view is added first and the bottom panel view second, so the panel draws above
        // the map.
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
            binding.mapPanel.addView(bottomPanelView)

            setupMap()
        } ?: run {
            binding.mapProgress.setGone()
            binding.osmCopyright.root.setGone()
            binding.zoomControls.root.setGone()
        }
    }


    private fun showWaitDriverOffer(offer: WaitDriverOffer?) {
        // A null offer closes the sheet.
        if (offer != null) {
            val status = tripVM.status.id
            // The show count is kept per status under the key "<status id>wait_driver_offer", so
            // each trip status offers the sheet only up to the limit the view model applies.
            if (tripVM.tagDefaultMaxShowCount("${status}$WAIT_DRIVER_OFFER_TAG")) {
                waitDriverOfferAnalytics.trackShown(status)
                showFragmentSafely(
                    supportFragmentManager, WaitDriverOfferSheet.newInstance(status, offer), WAIT_DRIVER_OFFER_TAG
                )
            }
        } else {
            dismissDialogFragment(WAIT_DRIVER_OFFER_TAG)
        }
    }


    private fun fitMapToTrip() {
        var areaBounds: MapBounds? = null
        // Without a markers list nothing is fitted and the focus stays as it was.
        getMarkers()?.let { markers ->
            val pointVector = MapPosVector()
            markers.filterNotNull().forEach {
                val pos = MapPosConverter.getPosition(it)
                // Hidden markers and markers at an empty position are left out of the area.
                if (it.isVisible && !MapPosConverter.isEmpty(pos)) {
                    pointVector.add(pos)
                }
            }
            getRoute()?.let {
                areaBounds = it.bounds
                // The route bounds count only when both corners are non-empty; then both corners
                // are added next to the markers.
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
            // A Line over all collected points yields one bounds box that covers markers and route
            // together.
            areaBounds = Line(pointVector, LineStyleBuilder().buildStyle()).bounds
        }

        areaBounds?.let { bounds ->
            focusPosition = bounds.center
            mapView?.apply {
                // The fit uses the whole map view from (0,0) to its measured size, and the box's
                // center becomes the new focus.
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
        // Starts only when none is running and the badge exists and is visible.
        if (badgeAnimator == null && badgeView != null && badgeView.visibility == View.VISIBLE) {
            val value =
                remoteConfigManager.getCachedString("newViewChatPushMessages")?.lowercase(Locale.ROOT)
            // The remote value turns the bounce on only for "1", "yes" or "true" (any case); null
            // or any other value leaves it off.
            val newViewChatPushMessages = when (value) {
                "1", "yes", "true" -> true
                "0", "no", "false" -> false
                else -> false
            }

            if (newViewChatPushMessages) {
                // The badge rises 4 dp and grows to 1.25x with a bounce over 500 ms after a 200 ms
                // delay, then returns to rest over 100 ms after a further 500 ms, about 1.3 s in
                // all.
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
                animatorSet.playSequentially(scaleAnimator, backAnimator)
                animatorSet.addListener(AnimatorEndListener(badgeView, this))
                animatorSet.start()
                badgeAnimator = animatorSet
            }
        }
    }


    // A sheet callback that closes the services dialog when the sheet is fully expanded and keeps
    // tripBottomSheet in step with that state. On slide it moves the status line, date, strip and
    // footer with the sheet.
    private inner class TripBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                hideServicesDialog()
            }

            tripBottomSheet = newState == BottomSheetBehavior.STATE_EXPANDED
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

            var offset = slideOffset
            // The half-state line's top scaled by how much of the sheet is on screen, relative to
            // the height the sheet leaves free, with 8 dp added to both.
            val sheetOffsetScale =
                binding.halfStateLineView.top * (binding.container.height - bottomSheet.top + ContextUtils.dpToPx(
                    this@TripActivity, 8
                )) / (binding.container.height - binding.tripContent.measuredHeight + ContextUtils.dpToPx(this@TripActivity, 8))

            // In landscape the top views are reset and hidden while sliding.
            if (ContextUtils.isLandscape(this@TripActivity)) {
                binding.tripTopViewsContainer.translationY = 0f
                binding.tripTopViewsContainer.setGone()
            }

            binding.tripStatus.translationY =  binding.halfStateLineView.top * slideOffset - sheetOffsetScale

            // From here offset is the remaining distance to full expansion.
            offset = 1f - offset
            binding.tripDate.translationY = binding.tripContent.measuredHeight * offset - binding.halfStateLineView.measuredHeight

            // Doubled, so the strip reaches its full shift and the footer starts to fade in the
            // lower half of the slide: at slideOffset 0.25 the offset is 1.5, the strip shifts by
            // the full footer height and the footer alpha is 0.5; at 0 the alpha is 0.
            offset *= 2f
            binding.strip.translationY = binding.footerButton.measuredHeight * min(offset, 1.0f)
            if (offset > 1.0f) {
                binding.footerButton.alpha = min(2.0f - offset, 1.0f)
            }

        }
    }

    internal var locationPulse: LocationPulse? = null

    /** Closes the services sheet or dialog (both use the tag "extra_options"). */
    private fun hideServicesDialog() {
        dismissDialogByTag("extra_options")
        // Clearing it lets showServicesDialogIfNeeded show the next dialog.
        servicesDialog = null
    }

    /** True while the trip sheet is fully expanded (TripBottomSheetCallback). */
    private var tripBottomSheet = false

    private val legalInfoViewModel: LegalInfoViewModel by viewModels()

    private fun computeMapOffset(): Int {
        // The peek height plus the sheet's part above the peek scaled by sheetOffset, plus the
        // legal text when visible. A peek of 268 px, a 1500 px sheet at offset 0.5 and 48 px of
        // legal text give 268 + 616 + 48 = 932.
        val baseOffset = bottomSheetBehavior?.peekHeight ?: 0
        val maxOffset = (baseOffset + (this.binding.tripContent.height - baseOffset) * this.sheetOffset).toInt()
        var messagePanelHeight = 0

        if (this.binding.legalInformationText.visibility == View.VISIBLE) {
            messagePanelHeight = this.binding.legalInformationText.measuredHeight
        }
        return maxOffset + messagePanelHeight
    }


    private fun focusMap(duration: Float = 0f, forced: Boolean = false) {
        // forced jumps the zoom to 17 first.
        if (forced) {
            mapView?.setZoom(17f, duration)
        }
        mapView?.let { extendedMapView ->
            val focusLocation = if (!tripViewModel.status.isInDriverRoute) {
                routeStartLocation!!
            } else {
                if (routeEndLocation != null) routeEndLocation!! else routeStartLocation!!
            }
            val focusPosition = MapUtils.locationToMapPos(focusLocation)
            this.focusPosition = focusPosition
            extendedMapView.setFocusPos(focusPosition, duration)
        }
    }


    private fun setupMap() {
        initMapView(mapView) {
            // The route is drawn from the status with the saved track order, so the driver appears
            // before the first live answer.
            showTrackOrder(mapView, tripViewModel.status.route, tripViewModel.loadTrackOrder())
            tripViewModel.loadTrackOrder()?.let { targetOrder ->
                awaitTrackOrder(targetOrder)
                // With a saved order onMapReady runs only when no location is known yet; without
                // one it runs at once.
                if (getLocation() == null || MapUtils.isEmptyLocation(getLocation())) {
                    onMapReady()
                }
            } ?: onMapReady()
            // Fade out the placeholder over the map once the map is ready
            mapView?.post {
                // When contentView is null the whole fade chain is skipped, including its end
                // action.
                if (isAlive()) {
                    contentView?.animate()
                        ?.alpha(0f)
                        ?.setDuration(250L)
                        ?.withEndAction {
                            // Any earlier focus job is cancelled first, so only one focusMap runs.
                            focusJob?.cancel()
                            focusJob = launch {
                                focusMap()
                            }
                            contentView?.let { binding.mapPanel.removeView(it) }
                            binding.mapProgress.setGone()
                            // 4 is the value of BottomSheetBehavior.STATE_COLLAPSED; the padding
                            // is refreshed after the zoom controls' next layout.
                            if (bottomSheetBehavior?.state == 4) {
                                binding.zoomControls.root.post {
                                    refreshLayout()
                                }
                            }
                        }
                        ?.start()
                }
            }
            // These observers are registered inside the map's done block, so they run once the map
            // is set up.
            tripViewModel.enabledLiveData.observe(this@TripActivity) {
                invalidateOptionsMenu()
            }
            tripViewModel.location.observe(this@TripActivity) {
                updateBottomPanels()
            }
        }
        mapView?.interactionState?.observe(this) { state: ExtendedMapView.InteractionState ->
            if (state == ExtendedMapView.InteractionState.IdleState) {
                coroutineJob?.cancel()
                coroutineJob = null
            }
        }
    }


    private fun updateBottomPanels() {
        // Nothing moves until the base map reports ready.
        if (!isMapReady) return

        if (!isFollowingEnabled) {
            this.binding.osmCopyright.root.animate()?.translationY(-this.computeMapOffset().toFloat())
                ?.setDuration(150L)
                ?.withStartAction { showLinkText() }
                ?.withEndAction { showLegalInfoHint(binding.osmCopyright.root) }
                ?.start()
            isFollowingEnabled = true
        }

        // Every call lifts the zoom controls by the current map offset, makes them opaque and
        // shows them.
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
        textView.makeVisible()
    }


    private fun showInteractionButton() {
        binding.zoomControls.root.makeVisible()
    }


    private fun updateDriverInfo(driver: Pay2Driver?) {
        // Non-null only with a non-blank button text; isFloating chooses the floating button over
        // the inline pay panel.
        val btnText: String? = driver?.buttonText
        val payWithAuc = driver?.isFloating == true

        if (!btnText.isNullOrBlank()) {
            if (payWithAuc) {
                this.binding.pay2DriverFloatingButton.setSectionText(0, btnText)
                this.binding.pay2DriverFloatingButton.setCallbacks(object :
                    TextAccentButton.SectionClickListener {
                    override fun onSectionClick(position: Int) {
                        // Both buttons call handlePay2Driver, which runs updateDriverInfo again
                        // with the same data.
                        handlePay2Driver(driver)
                    }
                })
            } else {
                this.binding.pay2DriverButton.setText(btnText)
                this.binding.pay2DriverButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                    override fun onThrottledClick(view: View?) {
                        handlePay2Driver(driver)
                    }
                })
            }
            // On the first show the inline panel is simply made visible, or the floating button
            // slides in. When one is already on screen, the floating case slides in again, the
            // inline case hides the floating button, and the panel visibility follows the inline
            // flag.
            if (!hasDriverInfo(driver)) {
                if (payWithAuc) {
                    showPayToDriverPanel(driver)
                } else {
                    this.binding.pay2DriverPanel.makeVisible()
                    this.binding.pay2DriverButton.makeVisible()
                }
            } else {
                if (payWithAuc) {
                    showPayToDriverPanel(driver)
                } else {
                    animatePayToDriverPanel(driver, true)
                }
                this.binding.pay2DriverPanel.setVisibilityByState(!payWithAuc)
                this.binding.pay2DriverButton.setVisibilityByState(!payWithAuc)
            }

            // A pending request from the intent also opens the pay-to-driver dialog.
            if (isDriverFound) {
                postPayToDriverPrompt(driver)
            }
        } else if (driver != null && hasDriverInfo(driver)) {
            animatePayToDriverPanel(driver, true)
            this.binding.pay2DriverPanel.setGone()
            this.binding.pay2DriverButton.setGone()
        }

        // Analytics get the data on every call, null included.
        tripAnalytics.trackPay2Driver(driver)
    }


    private fun showDestinationDialog() {
        binding.popupPanel.removeAllViews()
        // Inflated detached and added at the end, so dialogView is the panel itself.
        dialogView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog, binding.popupPanel, false) as ViewGroup?
        dialogView?.findViewById<View>(R.id.main_layout).tintBackground(AppUtils.resolveThemeColor(this, R.attr.BackgroundDialogPanel, 0))

        // Tapping the panel outside its buttons records the "DestAddressPanel" tag, clears the
        // popup and lets the view model choose the next panel.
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

        yes?.let { it.makeVisible() }

        // "Specify" starts the destination change and refreshes the status; "No thanks" records
        // the choice and clears the popup.
        yes?.setOnClickListener { v: View -> onSpecifyDestinationClick(v) }

        val no = dialogView?.findViewById<Button>(R.id.btnNo)
        no?.setText(getString(R.string.no_thanks_button))

        no?.let { it.makeVisible() }
        no?.setOnClickListener { v: View -> onNoThanksClick(v) }

        binding.popupPanel.addView(dialogView)
        tripAnalytics.trackDestinationDialog()
    }


    private fun onMessageActionClick(message: String) {
        // The message itself is the tag, so the view model can tell which waiting text was
        // dismissed.
        tripViewModel.addTag(message)
        removeOrderContainer()
    }


    private fun onStartIntentClick(pair: Pair<*, Intent?>) {
        pair.second?.let { startActivity(it) }
    }


    private var paymentAdapter: OrderPaymentAdapter? = null

    private var isRated = false

    private var trackOrderReceived = false

    private var snackBarShown: Snackbar? = null

    private val waitDriverOffersViewModel: WaitDriverOffersViewModel by viewModels()


    private fun onCloseClick(view: View) {
        tripAnalytics.trackCloseClick()
        clearPopup()
        closeTrip()
    }


    private fun restoreContent() {
        // Restores the sheet after a blocking step: children back to full opacity, the sheet
        // callback attached again (removed first so it is never added twice), dragging allowed,
        // loading hidden, and any pending sheet action run once.
        if (isActivityAlive()) {
            (binding.tripContent as? ViewGroup)?.forEach { child ->
                child.alpha = 1f
            }
            binding.sheetLayout.sheet.addListener(this)
            binding.sheetLayout.sheet.setDraggable(true)
            hideProgress()
            if (hasPendingAction()) {
                runPendingAction()
            }
        }
    }


    // Starts the destination change, records the click, removes the panel and asks the view model
    // to refresh the status.
    private fun onDestinationPanelClick(view: View) {
        tripAnalytics.trackDestinationClick()
        tripViewModel.prepareDestinationChange()
        tripViewModel.trackPanelClick("DestAddressPanel")
        clearPopup()
        tripViewModel.refreshStatus(this)
    }


    // Events are ignored once the activity is no longer alive; SHOW_DATA is handled in a
    // coroutine.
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
        // Dialog id 9 links this prompt to onNeutralClick(9), which adds wait time, and to
        // hideDriverNotFound; an open one is not shown again.
        if (!isDialogWithId(9)) {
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


    // INVISIBLE keeps the cancel button's space while its loader shows, so the layout does not
    // shift.
    private fun setDriverPanelVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.cancelFabLoader.makeVisible()
            binding.cancelFab.setInvisible()
        } else {
            binding.cancelFabLoader.setGone()
            binding.cancelFab.makeVisible()
        }
    }


    private suspend fun handleTrackOrder(trackOrder: TrackOrder?) {
        if (isFinishing) {
            return
        }
        // Marks that at least one track answer arrived, null included.
        trackOrderReceived = true
        // The marker moves only for an active trip: finished and canceled trips skip straight to
        // drawing.
        if (trackOrder != null && !tripViewModel.status.isFinished && !tripViewModel.status.isCanceled()) {
            // A location is built only when both coordinates are present, with longitude first.
            setDriverLocation(
                if (trackOrder.longitude != null && trackOrder.latitude != null) {
                    MapUtils.createLocation(trackOrder.longitude!!, trackOrder.latitude!!)
                } else {
                    null
                }
            )
            // Without a position the marker and the car icon are hidden.
            if (getDriverLocation() == null) {
                getDriverMarker()?.setVisible(false)
                showCarIcon(false, trackOrder.carType)
            } else {
                if (!wasZoomed) {
                    mapView?.setZoom(17f, 0f)
                }
                updateDriverPosition(
                    getDriverLocation()!!,
                    trackOrder.getMarkerState(this),
                    (trackOrder.bearing ?: 0.0).toFloat()
                )
                // The route follows the driver only while the sheet is collapsed
                routeAnimator()?.setFollowing(
                    driverCentering && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                )
                getDriverMarker()?.setVisible(true)
                // The car icon shows while the camera is not centering on the driver.
                showCarIcon(!driverCentering, trackOrder.carType)
            }
        }
        val view = mapView
        if (view != null && trackOrder != null) {
            drawRoute(view, tripViewModel.status.routePointResponses, trackOrder)
            // Markers are updated 1 s later while the route has no markers yet, otherwise on the
            // next frame; runCatching drops a failure there.
            mapView?.postDelayed({
                runCatching {
                    updateDriverMarkers(mapView, trackOrder.positions?.toMutableList())
                }
            }, if (routeMarkers.isNullOrEmpty()) 1000L else 0L)
            // With neither a driver position nor any positions the car icon is hidden.
            if (getDriverLocation() == null && trackOrder.positions.isNullOrEmpty()) {
                onDriverPositionMissing()
            }
        }
        // updateBottomPanels re-lifts the map controls after every handled answer.
        onTrackOrderHandled()
    }


    private fun showDoneSnackbar(message: String?, details: String?) {
        val text: String = message ?: getString(R.string.Done)
        // The snackbar's duration comes from the SnackbarDuration config value when it is a
        // number.
        SnackbarController.show(
            showSnackbar(text, 0)?.apply {
                (getAppConfig().getValue(ConfigKey.SnackbarDuration) as Long?)?.let { duration ->
                    setDuration(duration.toInt())
                }
                setAction(getString(R.string.describe)) {
                    // The "describe" action opens the favorite sheet with details as its title,
                    // unless an "extra_options" dialog is already open.
                    if (!isDialogShowing("extra_options")) {
                        showDeliveryOptions(details, null, null, null, null)
                    }
                }.setActionTextColor(
                    AppUtils.resolveThemeColor(this@TripActivity, R.attr.SnackActionTextColor, -1)
                )
            }
        )
    }


    private fun showCarIcon(show: Boolean, carType: String? = null) {
        if (show) {
            binding.carPanel.carIcon.setImageResource(CarType.getIconRes(this, carType))
            binding.carPanel.carIcon.makeVisible()
        } else {
            // INVISIBLE rather than GONE keeps the car panel's size.
            binding.carPanel.carIcon.setInvisible()
        }
    }


    // The order matters: overlays close first, then every panel is bound, and updateTripContent
    // runs last because it measures those panels for the peek and the half ratio.
    private fun handleStatus(update: StatusUpdate) {
        if (update.isStatusChanged) {
            dismissOverlayFragments()
        }
        tripViewModel.refreshStatus(this)
        val status = update.status
        val previousStatus = update.previousStatus
        // The speed-up entry is kept out of the chips; updateActionButtons shows it on the auction
        // button instead.
        updateServiceButtons(status.servicesDialogs?.filter { it.type != "SPEED_UP_SEARCH" })
        updateActionButtons()
        showButtons()
        updateDriverInfo(status.payToDriver)
        // The receipt panel shows only for a rated trip with no feedback text.
        bindRouteLink(status.feedback.isNullOrBlank() && status.rating > 0, update.comment)
        showPayments(status.payments)
        populateRoutePoints(status.routePointResponses)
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
        // The favorite button shows its loader while it is not visible.
        updateFavoriteButton(update.isFavorite, !binding.favoriteButton.isVisible())
        binding.legalInformation.visibility =
            if (binding.legalInformationText.text.isNotEmpty()) View.VISIBLE else View.GONE
        updateTripContent(
            false,
            update.isStatusChanged && previousStatus?.isFinished != true && status.isFinished,
            status.isFinished
        )
    }


    private fun showRatingView(show: Boolean, animate: Boolean) {
        // A trip that is finished and not yet rated shows empty stars.
        if (show && !isRated) {
            binding.ratingView.setRating(0)
            binding.ratingView.makeVisible()
            // A trip not rated yet offers the like / dislike panel.
            if (animate) inflateReviewPanel()
        } else {
            binding.ratingView.setGone()
        }
    }


    // The feedback button's loader, shown while a ticket is being opened.
    private fun setCarInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.feedbackFabLoader.makeVisible()
            binding.feedbackFab.setInvisible()
        } else {
            binding.feedbackFabLoader.setGone()
            binding.feedbackFab.makeVisible()
        }
    }


    // Acts only when the destination panel is the one shown.
    private fun clearPopup() {
        if (dialogView != null) {
            binding.popupPanel.removeAllViews()
            dialogView = null
        }
    }

    private var mapPosition: MapPos? = null


    private fun showButtons() {
        val status = tripViewModel.status
        binding.rentCarAgreementFab.apply {
            // The rental agreement button shows when the status has an agreement and the rental is
            // active or finished; active rentals show the document icon, the others the download
            // icon.
            visibility = if (status.rentCarAgreement().isNullOrBlank().not() && (status.isRentActive() || status.isFinished)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding.rentCarAgreementFabTitle.visibility = if (binding.rentCarAgreementFab.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val rentCarAgreementImage = if (status.isRentActive()) {
            R.drawable.ic_doc
        } else {
            R.drawable.ic_download_doc
        }
        binding.rentCarAgreementFab.setImageResource(rentCarAgreementImage)
        binding.rentCarAgreementFab.setOnClickListener(RentCarAgreementClickListener(status, this))


        // Edit and cancel show only while the trip is not finished.
        val showEditButton = status.isFinished == false
        binding.editFab.setVisibilityByState(showEditButton)
        binding.editFabTitle.setVisibilityByState(showEditButton)
        binding.editFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(view: View?) {
                tripAnalytics.trackEditClick()
                tripViewModel.editTrip(null, false)
            }
        })
        val showCancelButton = status.isFinished == false
        binding.cancelFab.setVisibilityByState(showCancelButton)
        binding.cancelFabTitle.setVisibilityByState(showCancelButton)
        binding.cancelFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(view: View?) {
                // The number of current offers goes with the penalty request, 0 without an
                // adapter.
                tripViewModel.requestCancelPenalty(auctionOffersAdapter?.itemCount ?: 0)
            }
        })
        binding.chatToDriverFabContainer.setVisibilityByState(status.isChatAvailable())
        binding.chatToDriverFab.setVisibilityByState(status.isChatAvailable())
        binding.chatFabTitle.setVisibilityByState(status.isChatAvailable())
        // The badge follows chat availability and the pending message count.
        updateBadge(status.isChatAvailable())
        binding.chatToDriverFab.setOnClickListener(ChatOpenClickListener(status, this))

        binding.callFab.setVisibilityByState(status.isCallAvailable())
        binding.callFabTitle.setVisibilityByState(status.isCallAvailable())
        binding.callFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(view: View?) {
                if (!isFinishing) {
                    // Posts the call request unless the activity is finishing.
                    tripViewModel.postCancelResult(success = false, takeOffer = false)
                }
            }
        })
        binding.feedbackFab.setVisibilityByState(status.isFinished)
        binding.feedbackFabTitle.setVisibilityByState(status.isFinished)

        binding.feedbackFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(view: View?) {
                // Following the car is turned on before the ticket is created or opened.
                setFollowingCar(true)
                tripAnalytics.trackFeedbackClick()
                tripViewModel.createTicketOrOpenExists()
            }
        })
    }


    private fun animateSpeedUpTooltip(show: Boolean, animated: Boolean) {
        // Any running height animation stops first, so two never fight over the layout params.
        runningAnimator?.cancel()

        // The tooltip shows only while the auction button is visible.
        if (show && binding.auctionFabContainer.isVisible) {
            if (animated) {
                // Grows from 1 px to the larger of its minimum and measured height over 250 ms,
                // then goes back to WRAP_CONTENT so it can resize later.
                runningAnimator = AnimationHelper.animateHeight(
                        binding.speedUpTooltipCard, 1,
                        binding.speedUpTooltipCard.minimumHeight.coerceAtLeast(binding.speedUpTooltipCard.measuredHeight),
                        duration = 250,
                        onAnimationStart = { binding.speedUpTooltipCard.makeVisible() },
                        onAnimationReset = {
                            binding.speedUpTooltipCard.apply {
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                requestLayout()
                            }
                        }
                )
                runningAnimator?.start()
            } else {
                binding.speedUpTooltipCard.makeVisible()
            }
            // The button gets accent colors while the tooltip shows and secondary ones otherwise.
            binding.auctionFab.setIconTint(ContextCompat.getColor(this, R.color.TextColorOverAccent))
            binding.auctionFab.setButtonColor(AppUtils.resolveThemeColor(this, R.attr.TripAccentActionButtonBackground, Color.WHITE))
        } else {
            if (animated) {
                // Shrinks to 0 and then sets GONE with WRAP_CONTENT restored; the instant path
                // does the same without animation.
                runningAnimator = AnimationHelper.animateHeight(
                        binding.speedUpTooltipCard, binding.speedUpTooltipCard.measuredHeight, 0,
                        duration = 250,
                        onAnimationReset = {
                            binding.speedUpTooltipCard.apply {
                                setGone()
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                requestLayout()
                            }
                        }
                )
                runningAnimator?.start()
            } else {
                binding.speedUpTooltipCard.setGone()
                binding.speedUpTooltipCard.apply {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requestLayout()
                }
            }
            binding.auctionFab.setIconTint(ContextCompat.getColor(this, R.color.IconSecondary))
            binding.auctionFab.setButtonColor(AppUtils.resolveThemeColor(this, R.attr.TripActionButtonsBackground, Color.WHITE))
        }
    }


    private fun startIfPermitted() {
        // When fine location is granted the map is refocused.
        if (isPermissionGranted(9)) {
            onPermissionGranted()
        }
    }


    private fun showCancelDialog(cancelPenaltyInfo: CancelTripPenaltyInfo?) {
        // With penalty info the penalty screen opens first, and its success result comes back here
        // with null. A null intent from createIntent opens nothing.
        if (cancelPenaltyInfo != null) {
            CancelTripPenaltyActivity.createIntent(this, cancelPenaltyInfo)?.let { cancelPenaltyLauncher.launch(it) }
        } else {
            showFragmentSafely(
                    supportFragmentManager,
                    CancelReasonsPanel.create(tripViewModel.status.id, this),
                    "cancel_reasons"
            )
        }
    }


    private fun updateFavoriteButton(favorite: Boolean, progress: Boolean) {
        // While in progress only the loader shows; the icon and the click keep what the last full
        // call set.
        if (progress) {
            binding.saveTemplateFabLoader.makeVisible()
            binding.saveTemplateFab.setInvisible()
            return
        }

        binding.saveTemplateFabLoader.setGone()
        binding.saveTemplateFab.makeVisible()
        binding.saveTemplateFab.apply {
            alpha = 0.9f
            setOnClickListener(object : DebouncedClickListener(1000) {
                override fun onThrottledClick(view: View?) {
                    tripAnalytics.trackFavoriteClick()
                    if (favorite) {
                        // Removing asks first: dialog id 11 leads to onNeutralClick(11), which
                        // removes the favorite.
                        showConfirmDialog(
                            this@TripActivity,
                            R.string.delete_ride_from_favorites,
                            11
                        )
                    } else {
                        tripViewModel.prepareFavorite()
                    }
                }
            })
            if (favorite) {
                setImageResource(R.drawable.ic_star)
                val title = getString(R.string.delete_ride_from_favorites)
                contentDescription = title
                // tooltipText exists from API 26 (O); older versions get only the content
                // description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tooltipText = title
                }
            } else {
                setImageResource(R.drawable.ic_star_outline)
                val title = getString(R.string.AddToFavorites)
                contentDescription = title
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tooltipText = title
                }
            }
        }
    }


    private fun hideBanner() {
        binding.driverPhotoFrame.setGone()
    }


    private fun saveCallContact(callContactResponse: CallContactResponse, method: CallMethodResponse) {
        // Keeps the contact with only the chosen method under "CALL_CONTACT" in dialogPayloads,
        // then shows prompt 4. onNeutralClick(4) reads that entry back, calls the contact and
        // dials.
        storage().put(
            "CALL_CONTACT",
            CallContactResponse(callContactResponse.id(), callContactResponse.name(), methods = listOf(method))
        )
        showMessageDialog(this, null, method.message(), true, getString(R.string.Ok), null, null, 4)
    }

    private fun updateActionButtons() {
        // While an offer is pending the offers list shows and the auction button shows its loader.
        if (getTripViewModel().status.hasAuctionOffer) {
            binding.auctionTitle.makeVisible()
            binding.auctionOffers.makeVisible()
            binding.auctionFab.setLoading(true)
        } else {
            binding.auctionTitle.setGone()
            binding.auctionOffers.setGone()
            binding.auctionFab.setLoading(false)
        }
        val speedUpDlg: ServicesDialog? =
            getTripViewModel().findSpeedUpSearchDialog()
        // The auction button has three uses in this order: change price when price selection is
        // enabled and the price can change; else the speed-up dialog when there is one; else it is
        // hidden and its listener removed.
        if (AppUtils.isPriceSelectionEnabled(remoteConfigManager) && getTripViewModel().status.canChangePrice()) {
            binding.auctionFabContainer.makeVisible()
            binding.auctionFabTitle.makeVisible()
            binding.auctionFabTitle.text = getString(R.string.ChangePrice)
            binding.auctionFab.contentDescription =
                getString(R.string.ChangePrice)
            binding.auctionFab.setIconResource(R.drawable.ic_faster)
            binding.auctionFab.setOnClickListener { view: View -> onChangePriceClick(view) }
        } else if (speedUpDlg != null) {
            binding.auctionFab.setIconResource(R.drawable.ic_faster)
            // An active speed-up gets the light icon on the accent background, an inactive one the
            // secondary icon on the normal background.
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
                if (speedUpDlg.isActive) AppUtils.resolveThemeColor(
                    this@TripActivity,
                    R.attr.TripAccentActionButtonBackground,
                    Color.WHITE
                ) else AppUtils.resolveThemeColor(this@TripActivity, R.attr.TripActionButtonsBackground, Color.WHITE)
            )
            binding.auctionFabContainer.makeVisible()
            binding.auctionFabTitle.makeVisible()
            binding.auctionFab.contentDescription = speedUpDlg.describe(this@TripActivity)
            binding.auctionFab.setOnClickListener { v: View ->
                onServicesClick(
                    speedUpDlg,
                    v
                )
            }
        } else {
            binding.auctionFabContainer.setGone()
            binding.auctionFabTitle.setGone()
            binding.auctionFab.setOnClickListener(null)
        }
    }


    private fun onServicesClick(service: ServicesDialog, v: View) {
        // A collapsed sheet opens to half height so the result is visible.
        val behavior: BottomSheetBehavior<*>? = bottomSheetBehavior
        if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        // The button is swapped for its loader while the coroutine runs; invokeOnCompletion swaps
        // back whether the work finished, failed or was cancelled.
        binding.auctionFab.setInvisible()
        binding.auctionFabLoader.makeVisible()
        launch {
            if (service.type == SPEED_UP_SEARCH_CODE) showSpeedUpSearchDialog(service)
            else getTripViewModel().callServiceToCurrentTrip(service)
        }.invokeOnCompletion { _ ->
            binding.auctionFab.makeVisible()
            binding.auctionFabLoader.setGone()
        }
    }


    private fun onChangePriceClick(v: View) {
        // The new price details arrive through the priceDetails observer, which opens the price
        // panel.
        val behavior: BottomSheetBehavior<*>? = bottomSheetBehavior
        if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        getTripViewModel().recalculateTrip()
    }


    private fun removeDialogContainer() {
        // Acts only while the secret-code panel is the one shown, and then lets the view model
        // pick the next panel.
        if (dialogContainer != null) {
            binding.popupPanel.removeAllViews()
            dialogContainer = null
            getTripViewModel().onDialogHidden(this)
        }
    }


    private fun showConfirmationCode(confirmationCode: ConfirmationCode?) {
        val rootView: View = binding.confirmCode.root
        // Visible only for a non-blank code.
        val visible: Boolean = confirmationCode?.code?.isNotBlank() ?: false
        rootView.setVisibilityByState(visible)
        val len: Int = confirmationCode?.code?.length ?: 0
        // At most 6 cells: "1234567" gives 6; null gives 0.
        binding.confirmCode.otpView.setItemCount(min(len, 6))
        binding.confirmCode.otpView.setText(confirmationCode?.code)
        binding.confirmCode.codeDescription.setText(confirmationCode?.description)
    }


    private fun animateBottomPanelOut() {
        // Slides the footer down by its height, fades it over 150 ms and sets it GONE, but only
        // when the status has a bottom panel.
        if (getTripViewModel().status.hasBottomPanel()) {
            binding.footerButton
                .animate()
                ?.translationY(binding.footerButton.height.toFloat())
                ?.alpha(0f)
                ?.setDuration(150)
                ?.withEndAction { binding.footerButton.setGone() }
                ?.start()
        }
    }


    // Badge
    private fun updateBadge(visible: Boolean) {
        // Pending chat messages: above 0, the badge shows the number and bounces; otherwise it
        // stops and hides.
        val pendingCount = getTripViewModel().pendingCount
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
        // Switches the offers heading between its empty and non-empty texts.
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
        // Nothing moves without a map.
        if (mapView == null) return
        var driverFound = false
        if (driverMarker() != null) {
            val centerPos = driverMarker()!!.geometry.centerPos
            // A marker still at an empty position has not been placed yet, which selects the
            // first-placement branch.
            if (MapUtils.isEmptyMapPos(centerPos)) {
                driverFound = true
            }
        }
        if (driverFound) {
            val order = getTripViewModel().loadTrackOrder()
            // The route is rebuilt as text from the status and order, parsed into points, and the
            // nearest point on it to the new position is found.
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
                // Snapping happens only when the distance is below the view model's getMaxCount
                // threshold.
                if (nearestGister < getTripViewModel().getMaxCount()) {
                    var rotation: Double? = null
                    val correctedRotation: Double
                    if (order.isRotating) {
                        rotation = MapUtils.getBearingAlongPath(
                            nearestLocation, points
                        )
                    }
                    // A bearing along the path counts only when non-zero, and it is negated;
                    // otherwise the order's bearing is used, or the given one.
                    correctedRotation = when {
                        rotation != null && rotation != 0.0 -> {
                            rotation * -1
                        }

                        else -> {
                            (order.bearing?.toFloat() ?: toBearing).toDouble()
                        }
                    }
                    currentLocation = (
                        MapUtils.createLocationWithBearing(
                            nearestLocation.longitude,
                            nearestLocation.latitude,
                            correctedRotation
                        )
                    )
                    placeDriverMarker(
                        mapView!!, currentLocation, markerLayer, currentLocation?.bearing ?: 0f
                    )
                }
            }
            // After the optional snap the marker is placed at the real position and the focus
            // refreshed without animation.
            currentLocation = toPosition
            placeDriverMarker(mapView!!, toPosition, markerLayer, toBearing)
            updateMapFocus(false)
            return
        }
        val order = getTripViewModel().loadTrackOrder()
        if (order != null) {
            // The motion animator is created once, when the map and marker exist and none is set
            // yet.
            if (mapView != null && driverMarker() != null && routeAnimator() == null) {
                setRouteAnimator(
                    MarkerRouteMotionAnimator(
                        mapView!!, driverMarker()!!, getTripViewModel().getMaxCount()
                    )
                )
            }
            routeAnimator()?.setFollowing(
                driverCentering && bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED
            )

            if (driverMarker() != null) {
                // The marker is placed again at its own position with the new layer, keeping its
                // rotation only for rotating orders.
                placeDriverMarker(
                    mapView!!,
                    MapUtils.getMarkerLocation(driverMarker()!!),
                    markerLayer,
                    if (order.isRotating) driverMarker()!!.rotation else 0f
                )
            }
            // A non-null result means the animator took over the movement.
            val driverUpdated = routeAnimator()?.updateData(
                toPosition, buildRouteWkt(getTripViewModel().status, order), order.isRotating
            )
            if (driverUpdated != null) return
        }

        // Otherwise any running animation is stopped and the marker jumps to the position.
        if (routeAnimator() != null && routeAnimator()!!.isActive) {
            routeAnimator()!!.stopAnimations()
        }
        placeDriverMarker(mapView!!, toPosition, markerLayer, toBearing)
        if (driverCentering) {
            updateMapFocus(true)
        }
    }


    private fun dismissSnackbar() {
        // Dismisses and clears the meet-point hint.
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        }
    }


    private fun showHtmlMessage(text: String?) {
        // null hides the HTML message; an empty string still shows an empty view.
        if (text != null) {
            binding.driverEvp.text = StringExtension.fromHtml(text)
            binding.driverEvp.makeVisible()
        } else {
            binding.driverEvp.setGone()
        }
    }


    private fun updateContentPadding() {
        // 64 dp of bottom padding is kept while the status has a bottom panel or the floating pay
        // button is visible, and none otherwise.
        val requiresPadding =
            getTripViewModel().status.hasBottomPanel() || binding.pay2DriverFloatingButton.isVisible
        binding.tripContent.setPadding(
            binding.tripContent.paddingLeft,
            binding.tripContent.paddingTop,
            binding.tripContent.paddingRight,
            ContextUtils.dpToPx(
                this,
                if (requiresPadding) 64 else 0
            )
        )
    }

    // The offers adapter, created in initViews and read as auctionOffersAdapter.
    private var tripAdapter: AuctionOffersAdapter? = null


    private fun removeCancelContainer() {
        // Acts only while the like/dislike panel is shown, and lets the view model pick the next
        // panel.
        cancelContainer?.let {
            binding.popupPanel.removeAllViews()
            cancelContainer = null
            getTripViewModel().updatePanels(this)
        }
    }


    private fun showDriverPhoto(bitmap: Bitmap?) {
        // null hides the frame; the old bitmap stays in the image view.
        binding.driverPhotoFrame.visibility = if (bitmap == null) View.GONE else View.VISIBLE
        bitmap?.let(binding.driverPhoto::setImageBitmap)
    }


    private fun updateStatus(newTrip: Status) {
        // An empty plate number when there is none; it is also the cache key of the plate bitmap.
        val platesNumber = newTrip.plate?.number ?: ""
        val plateLogo = getPictureCache().getBitmap(platesNumber, PictureType.PRIMARY)
        // The shown text includes the plate bitmap; the spoken text is built without it.
        val plateString = newTrip.getStatus(this, plateLogo)
        val needShowDescription = !newTrip.details.isNullOrBlank()
        showStatus(
            newTrip.statusCode,
            if (needShowDescription) newTrip.subtitle else null,
            SpannableString(plateString),
            newTrip.getStatus(this, null).toString()
        )

        // The status line blinks only for the code "ENTERED".
        toggleBlinkAnimation(newTrip.statusCode == "ENTERED")

        val driverPhoto = newTrip.driverPhoto
        // A non-blank photo key shows the cached bitmap; null hides the frame; a blank key leaves
        // the frame as it was.
        if (driverPhoto != null && !driverPhoto.isBlank()) {
            val bitmap = getPictureCache().getBitmap(driverPhoto, PictureType.TEMP)
            showDriverPhoto(bitmap)
        }
        if (driverPhoto == null) hideBanner()

        showHtmlMessage(newTrip.message)
    }


    private fun removeRatingContainer() {
        // Acts only while the thank-you panel is shown, and lets the view model pick the next
        // panel.
        ratingContainer?.let {
            binding.popupPanel.removeAllViews()
            ratingContainer = null
            getTripViewModel().updatePanels(this)
        }
    }


    // The favorite creation sheet with a title field above the options. The field is read when the
    // sheet is confirmed, and createFavorite gets its text (or "") with the chosen options.
    private fun showDeliveryOptions(
        title: String?,
        name: String?,
        phone: String?,
        requestedOptions: List<Option>?,
        delivery: DeliveryInfo?
    ) {
        // assigned once the custom header view is inflated, read when the sheet is confirmed
        var etInput: EditText? = null

        class MyCallback : RecreateOptionsBottomSheet.Callbacks {
            override fun onDismiss() {

            }

            override fun onConfirm(
                selectedOptions: ArrayList<Option>,
                sms: String?,
                direction: String?,
                deliveryInfo: DeliveryInfo?
            ) {
                getTripViewModel().createFavorite(etInput?.text?.toString() ?: "", selectedOptions, deliveryInfo)
            }
        }

        // Options, a name or a phone turn this into the full options sheet with the "Add to
        // favorites" button; without any, it is a bare title field with "Send" and no divider.
        val hasOptions = !requestedOptions.isNullOrEmpty() || !name.isNullOrEmpty() || !phone.isNullOrEmpty()

        fun createCustomView(): View {
            val customView = View.inflate(this, R.layout.view_bottom_options_input_header, null)
            if (!hasOptions) customView.findViewById<View>(R.id.vDivider).setGone()

            val tilInput = customView.findViewById<TextInputLayout>(R.id.tilInput)
            etInput = customView.findViewById(R.id.etInput)

            tilInput?.setHint(R.string.TitleRide)
            etInput?.setText(title)

            return customView
        }

        val recreate = RecreateOptionsBottomSheet.newInstance(
            getString(R.string.CreateFavorite), delivery,
            if (hasOptions) ArrayList(requestedOptions ?: ArrayList()) else ArrayList(),
            name,
            phone,
            getString(if (hasOptions) R.string.AddToFavorites else R.string.send),
            MyCallback()
        )
        recreate.setCustomView(createCustomView())
        recreate.safeShow(supportFragmentManager, "extra_options")
    }


    private fun removeOrderContainer() {
        carPanel?.let {
            binding.popupPanel.removeAllViews()
            carPanel = null
            getTripAnalytics().onCarPanelClosed()
            getTripViewModel().updatePanels(this)
        }
    }


    private fun showEmailForReceipt(defaultEmail: String?) {
        getTripAnalytics().onEmailForReceiptShown()

        // Checked against isFinishing; the dialog requires a non-empty valid e-mail, and the
        // receipt is sent only for a non-blank value.
        val fm = supportFragmentManager
        if (!isFinishing) {
            InputDialogs.newInstance(
                getString(R.string.email_for_receipt),
                defaultEmail,
                hint = null,
                validationTypes = listOf("notEmpty", "validEmail"),
                showKeyboard = true,
                buttonText = getString(R.string.send),
                callbacks = object : InputDialogs.Callbacks {
                    override fun onSubmit(value: String) {
                        if (value.isNotBlank()) {
                            getTripViewModel().sendReceipt(value)
                        }
                    }
                }
            ).showDialog(fm, BaseActivity2.dialogTag)
        }
    }


    private fun animateHidePanels() {
        binding.osmCopyright.root.animate()
                ?.translationY(0f)
                ?.setDuration(150)
                ?.withEndAction { finishHideAnimation() }
                ?.start()

        binding.zoomControls.root.animate()
                ?.translationY(binding.zoomControls.root.height.toFloat())
                ?.alpha(0f)
                ?.setDuration(150)
                ?.withEndAction { finishHidePanel() }
                ?.start()
    }


    // handleStatus passes the pickup, destination, car description and courier text as these four
    // values, in this order. Each row shows only when its value is non-blank, and the panel shows
    // when any row does.
    private fun bindTripDetails(
        extraOptionsInfo: String?,
        comment: String?,
        purchasePrice: String?,
        deliveryInfo: String?,
        mailDelivery: Boolean
    ) {
        val isPurchasePriceEmpty = purchasePrice.isNullOrBlank()
        val isDeliveryInfoEmpty = deliveryInfo.isNullOrBlank()
        val isExtraOptionsEmpty = extraOptionsInfo.isNullOrBlank()
        val isCommentEmpty = comment.isNullOrBlank()

        if (!isPurchasePriceEmpty || !isDeliveryInfoEmpty || !isExtraOptionsEmpty || !isCommentEmpty)
            binding.informationPanel.makeVisible()
        else
            binding.informationPanel.setGone()

        if (!isPurchasePriceEmpty) {
            binding.purchasePriceImage.makeVisible()
            binding.purchasePriceText.makeVisible()
            binding.purchasePriceText.text = StringExtension.fromHtml(purchasePrice ?: "")
        } else {
            binding.purchasePriceImage.setGone()
            binding.purchasePriceText.setGone()
            binding.purchasePriceText.text = ""
        }

        if (!isDeliveryInfoEmpty) {
            binding.deliveryInfoImage.makeVisible()
            binding.deliveryInfoText.makeVisible()
            // The box icon stands for mail delivery, the shopping icon for the other case.
            binding.deliveryInfoImage.setImageDrawable(ContextCompat.getDrawable(this,
                if (mailDelivery) R.drawable.ic_box
                else R.drawable.ic_shopping))
            binding.deliveryInfoText.text = deliveryInfo
        } else {
            binding.deliveryInfoImage.setGone()
            binding.deliveryInfoText.setGone()
            binding.deliveryInfoText.text = ""
        }

        if (!isExtraOptionsEmpty) {
            binding.extraOptionsInfoImage.makeVisible()
            binding.extraOptionsInfoText.makeVisible()
            // Font tags are removed before HTML parsing: `<font size="2">Fast</font> car` becomes
            // "Fast car".
            binding.extraOptionsInfoText.text = StringExtension.fromHtml(
                extraOptionsInfo?.replace("<font[^>]*>".toRegex(), "")?.replace("</font>", "") ?: "")
        } else {
            binding.extraOptionsInfoImage.setGone()
            binding.extraOptionsInfoText.setGone()
            binding.extraOptionsInfoText.text = ""
        }

        if (!isCommentEmpty) {
            binding.commentImage.makeVisible()
            binding.commentText.makeVisible()
            binding.commentText.text = StringExtension.fromHtml(
                comment?.replace("<font[^>]*>".toRegex(), "")?.replace("</font>", "") ?: "")
            // The comment gets a movement method that makes its links clickable.
            binding.commentText.movementMethod = ErrorLinkMovementMethod.getInstance()
        } else {
            binding.commentImage.setGone()
            binding.commentText.setGone()
            binding.commentText.text = ""
        }
    }


    private fun showDialog(secretCode: String?) {
        // Inflated only while no secret-code panel is shown; attachToRoot true makes
        // dialogContainer the popup panel itself.
        if (dialogContainer == null) {
            binding.popupPanel.removeAllViews()

            val view = LayoutInflater.from(this).inflate(R.layout.fragment_dialog, binding.popupPanel, true) as ViewGroup?
            dialogContainer = view

            view?.findViewById<View>(R.id.main_layout).tintBackground(AppUtils.resolveThemeColor(this, R.attr.BackgroundDialogPanel, 0))

            val secretCodeMessage: TextView? = dialogContainer?.findViewById(R.id.dialog_message)
            secretCodeMessage?.text = secretCode

            dialogContainer?.findViewById<Button>(R.id.btnYes)?.apply {
                // The button opens the profile screen.
                text = getString(R.string.specify).uppercase(Locale.ROOT)
                makeVisible()

                setOnClickListener(this@TripActivity::openProfile)
            }

            getTripAnalytics().onSpecifyDialogShown()
        }
    }


    private fun showPanel() {
        // Slides the footer back up, fades it in and makes it visible, but only when the status
        // wants a footer.
        if (getTripViewModel().status.shouldShowFooter()) {
            binding.footerButton.animate()
                    ?.translationY(0f)
                    ?.alpha(1f)
                    ?.setDuration(150)
                    ?.withStartAction { showMainView() }
                    ?.start()
        }
    }


    private fun finishHideAnimation() {
        binding.osmCopyright.root.setInvisible()
    }


    private fun finishHidePanel() {
        binding.zoomControls.root.setInvisible()
    }


    private fun onMapTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN notifies the view model. Returning false leaves the event to the map,
        // so panning still works.
        if (event.action == MotionEvent.ACTION_DOWN) {
            launch { getTripViewModel().onMapTouched() }
        }
        return false
    }


    private fun openProfile(view: View) {
        getTripAnalytics().onSpecifyClicked()
        clearInfoPanel()
        startActivity(createIntentWithExtras(ProfileActivity::class.java))
    }


    // Registered at construction; its result is not read.
    private val changePaymentTypeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }


    private fun showHtmlHint(hint: String?) {
        val holdingInformation = getMemoryCache()
            .get("HoldingInformation") as? Boolean

        // Hidden when blank, when closed in this session (the memory cache flag), or when closed
        // on two earlier occasions (the stored count). After the second close the count is 2, and
        // the hint stays hidden on later launches too.
        if (hint.isNullOrBlank() || holdingInformation == true || prefs.holdingMoneyCountClosed >= 2) {
            binding.holderInformation.root.setGone()
        } else {
            binding.holderInformation.root.makeVisible()
            binding.holderInformation.hintText.text = StringExtension.fromHtml(hint)
            binding.holderInformation.hintText.movementMethod = ErrorLinkMovementMethod.getInstance()
            binding.holderInformation.closeButton.setOnClickListener {
                prefs.holdingMoneyCountClosed++
                getMemoryCache()
                    .put("HoldingInformation", true)

                binding.holderInformation.root.setGone()
            }
        }
    }


    private fun onBrariTixSpecifyClick(
        routeMeta: RouteMeta?,
        listener: BrariTixPanel.Listener,
        routePoints: List<RoutePointResponse>,
        view: View
    ) {
        // Opens only when no dialog with CoreTags.dialogTag is shown.
        if (!isDialogShowing(CoreTags.dialogTag)) {
            var pointNumber = 0
            // Moves to a required meet point while the selected point has no meet point text
            routeMeta?.points?.forEachIndexed { index, meta ->
                if (meta.brariTix?.isRequired == true) {
                    // Unlike handleRouteLoaded, a missing point also counts as unfilled here.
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
                    pointResponse = routePoints.getOrNull(pointNumber),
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
        // Hides every child of the container and shows the unblurred loader over them.
        val vg = binding.container as? ViewGroup
        if (vg != null) {
            for (i in 0 until vg.childCount) {
                vg.getChildAt(i).alpha = 0.0f
            }
        }
        binding.loader.loader.apply {
            setBlurEnabled(false)
            show(this@TripActivity)
        }
    }


    override fun onTypeSelected(type: KeyValue) {
        viewModel.onChangeType(type)
    }


    override fun initMapView(mapView: MapView?, done: suspend () -> Unit) {
        // Runs the base setup first. A null map finishes the activity, because none of the
        // controls below can work without one.
        super.initMapView(mapView, done)

        if (mapView == null) {
            finish()
            return
        }
        val zoomIn = binding.zoomControls.zoomIn
        val zoomOut = binding.zoomControls.zoomOut
        updateZoomButtonsState(mapView, zoomIn, zoomOut)
        (mapView as? ExtendedMapView)?.interactionState?.observe(this) {
            // An idle map means the user moved it by hand: centering stops and the move is logged,
            // with whether a location was known. While the map moves, focusPosition follows the
            // map's own focus.
            if (it == ExtendedMapView.InteractionState.IdleState) {
                // centering off (the sheet callback of this class keeps it in driverCentering)
                driverCentering = false

                appSettings.trackMapMoved(getLocation() != null && !MapUtils.isEmptyLocation(getLocation()))
            } else {
                focusPosition = (mapView as ExtendedMapView).focusPos
            }
        }

        mapView.setOnTouchListener { v, event -> onMapTouch(v, event) }

        mapView.setMapEventListener(object : MapEventListener() {
            override fun onMapMoved() {
                // Map events are moved to the main thread before zoom buttons and the stored zoom
                // are touched.
                runOnUiThread { refreshMapState(mapView) }
            }
        })
        binding.zoomControls.zoomIn.setOnTouchListener { v, event ->
            onZoomInTouch(mapView, v, event)
        }

        binding.zoomControls.zoomOut.setOnTouchListener { v, event ->
            onZoomOutTouch(mapView, v, event)
        }

        // The recenter button is visible only when the view model has a location.
        val recenterView = binding.zoomControls.myLocation
        if (tripViewModel.location.value != null) {
            recenterView.makeVisible()
        } else {
            recenterView.setInvisible()
        }

        recenterView.setOnClickListener {
            // Recentering on the user clears the remembered dialog ids and, for a trip that is not
            // finished, turns off both driver centering and following before it moves.
            getDialogIds()?.clear()
            if (isRideVisible()) {
                driverCentering = false
                followingEnabled = false
                tripViewModel.location.value?.let {
                    val mapPos = MapUtils.locationToMapPos(it)
                    focusPosition = mapPos
                    mapView.setFocusPos(mapPos, 0.3f)
                }
            }
        }

        val loc = binding.zoomControls.driverLocation
        // The driver button starts INVISIBLE; tapping it with a known location hides it, turns
        // centering and following back on, refocuses and collapses the sheet.
        updateDriverLocationButton(false)
        loc.setOnClickListener {
            if (getLocation() != null && !MapUtils.isEmptyLocation(getLocation())) {
                it.setInvisible()
                driverCentering = true
                updateFocus(false)
                followingEnabled = true
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }


    private fun refreshMapState(mapView: MapView) {
        // While finishing, the listener is removed so no further map events reach this activity.
        if (isFinishing) {
            mapView.setMapEventListener(null)
            return
        }
        val zoomIn = binding.zoomControls.zoomIn
        val zoomOut = binding.zoomControls.zoomOut

        updateZoomButtonsState(mapView, zoomIn, zoomOut)

        // Only a change in the whole zoom level is stored: from a stored 17.0, a zoom of 17.6
        // changes nothing and 18.1 is stored. A zoom of 0 is ignored.
        if (floor(getStoredZoom()) != floor(mapView.zoom.toDouble()) && mapView.zoom != 0.0f) {
            setMapZoom(mapView.zoom.toDouble())

            setHasShownGuide(true)
            forwardMapUpdate(mapView, getRoutePoints())
        }
    }


    private fun onZoomInTouch(mapView: MapView, v: View, event: MotionEvent): Boolean {

        // Down starts a continuous zoom and presses the button; up or cancel stops it and
        // refreshes which buttons are enabled. Both return true so the touch is consumed; other
        // actions return false.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animateZoom(mapView, true)
                appSettings.trackZoomIn(TripActivity::class.java.simpleName)
                binding.zoomControls.zoomIn.isPressed = true
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                stopZoomAnimation(mapView)

                binding.zoomControls.zoomIn.isPressed = false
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


    private fun onZoomOutTouch(mapView: MapView, v: View, event: MotionEvent): Boolean {
        // The zoom-out version of onZoomInTouch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animateZoom(mapView, false)
                appSettings.trackZoomOut(TripActivity::class.java.simpleName)
                binding.zoomControls.zoomOut.isPressed = true
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                stopZoomAnimation(mapView)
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
        // A null or empty hint shows the generic error text.
        val message = if (hint.isNullOrEmpty()) getString(R.string.ProgramErrorMsg) else hint
        showInfoMessage(message)
    }

    // The same injected fields under the names these parts use.
    private val waitDriverOfferAnalytics: TripAnalytics
        get() = appSettings


    private val inAppReviewManager: TripFirstDependency
        get() = analytics


    // Set once the first route marker exists; restored from the saved state.
    private var initialCameraMoved: Boolean = false




    override fun onMapReady() {
        super.onMapReady()
        // The default zoom of 17 is applied once.
        if(!wasZoomed) {
            wasZoomed = true
            setDefaultZoom(17.0)
            mapView?.setZoom(getDefaultZoom().toFloat(), 0f)
        }
        if(!initialCameraMoved && (getStartMarker() != null || getFinishMarker() != null)) {
            initialCameraMoved = true
            // An active trip with both ends first shows the whole route; 4 s later the camera
            // zooms back in. launchWhenStarted pauses the wait while the activity is stopped.
            if(!getTripViewModel().status.isFinished && getStartMarker() != null && getFinishMarker() != null) {
                fitMapToTrip()
                // Show the whole route first, then zoom in after a pause
                coroutineJob = lifecycleScope.launchWhenStarted {
                    delay(4000)
                    updateZoom(1.0f, true)
                }
            } else
                updateZoom()
        }
    }


    override fun onFollowingChanged(follow: Boolean) {
        super.onFollowingChanged(follow)
        // Acts only with a last location, and not while the driver marker sits at a real position.
        val userPosition = locationCenter.getLastLocation() ?: return
        val status = driverMarker()
        if(status != null && !MapUtils.isEmptyMapPos(status.geometry.centerPos))
            return
        // Only a trip without a start marker centers on the user; the zoom is reset and offset for
        // the sheet when it has not been applied yet.
        if (getStartMarker() == null) {
            if(!wasZoomed) {
                mapView?.let {
                    it.setZoom(17f, 0f)
                    applyMapOffset(it, getMapOffset())
                }
            }
            mapView?.setFocusPos(
                MapUtils.locationToMapPos(userPosition).also { focusPosition = it },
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
                // The stored contact is removed before calling, so one confirmation calls once. It
                // was saved with exactly one method, so first() has an element.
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
        // With the footer showing, the snackbar is anchored to the strip so it appears above the
        // footer; when the helper returns null, the base class shows it.
        return SnackbarHelper.makeSnackbar(
            if (binding.footerButton.isVisible()) binding.strip else binding.container,
            message,
            length
        ) ?: super.showSnackbar(message, length)
    }


    override fun onLoadError(e: Exception) {
        super.onLoadError(e)
        hideLoading()

        // Errors are shown only while the network is up.
        if (mNetworkManager.isNetworkConnected())
            showSnack(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_SHORT)
    }


    private fun onBackClick(listener: TripActivity, v: View) {
        listener.onBackPressed()
    }


    /** The action button of the cancel-reasons header: instead of cancelling, change the order. */
    private fun onStatusChanged(action: OrderAction?, payload: Any?) {
        when (action) {
            OrderAction.AddDestinationPoint -> tripViewModel.prepareDestinationChange()
            OrderAction.IncreasePrice -> getTripViewModel().recalculateTrip()
            OrderAction.WaitMore -> getTripViewModel().addWaitTime()
            null -> {}
        }
    }

    override fun onCancelAction(action: OrderAction?, payload: Any?) {
        // The action runs 500 ms later, posted on the cancel button, after the current callback
        // has returned.
        fun callActivity(
            listener: TripActivity,
            action: OrderAction?,
            payload: Any?
        ) {
            listener.onStatusChanged(action, payload)
        }

        binding.cancelFab.postDelayed({ callActivity(this, action, payload) }, 500)


    }


    fun onTextChanged(s: String): Boolean {
        return false
    }


    override fun isDarkNavBar(): Boolean {
        return false
    }


    override fun onMethodSelected(contact: CallContactResponse, isFavorites: Boolean) {
        // Picking a method clears the pending call request.
        openCallToDriverDialog = false
        tripAnalytics.onBack()
        val callContactResponse = contact.getMethods().first()
        // Methods that need confirmation are saved and asked about first (prompt 4); nothing is
        // dialled yet.
        if (callContactResponse.isConfirmationRequired()) {
            saveCallContact(
                contact,
                callContactResponse
            )
        } else {
            // The emergency-contact SMS method opens the SMS app addressed to its phone with its
            // text as the body; every other method is dialled through handleCallMethodError.
            if (callContactResponse.getType() == "sms_emergency_contact") {
                val uri: Uri = Uri.parse("sms:" + callContactResponse.getPhone())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.putExtra("sms_body", callContactResponse.getText())
                runCatching { startActivity(intent) }.onFailure {
                    showSnack(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            } else {
                handleCallMethodError(callContactResponse)
            }

            getTripViewModel().callContact(contact.getContactId(), callContactResponse.getType())
        }

        // The call button is enabled again in all branches.
        binding.callFab.isEnabled = true
        if (isFavorites) {
            getTripViewModel().toggleFavorite()
        }
    }


    override fun onMapRefresh() {
        super.onMapRefresh()
        val position = locationCenter.getLastLocation()
        // The user marker hides without a location, and also during a trip in progress while a
        // driver marker exists.
        if(position == null || (getTripViewModel().status.isInProgress() && driverMarker() != null))
            getUserMarker()?.setVisible(false)
        else if(mapView != null) {
            getUserMarker()?.setVisible(true)
            getUserMarker()?.setPos(MapUtils.locationToMapPos(position))
        }
    }


    override fun onPayCommand(command: PayCommand) {
        // SMS opens the SMS app with the value as the body, CALL dials the value, COPY copies a
        // non-blank value, and PAID reports the payment; the other types are ignored.
        when (command.getType()) {
            PayCommandType.SMS -> {
                tripAnalytics.onKeyboardShown()

                val uri: Uri?  = Uri.parse("sms:" + command.getPhone())

                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    putExtra("sms_body", command.getValue())
                }

                runCatching { startActivity(intent) }.onFailure {
                    showSnack(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            }
            PayCommandType.CALL -> {
                tripAnalytics.onRefreshed()
                dialPhone(command.getValue()
                ).onFailure {
                    showSnack(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            }
            PayCommandType.COPY -> {
                tripAnalytics.onOrderCreate()
                if (command.getValue().isNullOrBlank() != true) {
                    runCatching {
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

        // rideCreated is turned into isCancelShown once.
        if (rideCreated) {
            rideCreated = false
            isCancelShown = true
        }

        val listener = this
        binding.backButton.setOnClickListener { v -> onBackClick(listener, v) }
        binding.backButton.alpha = 0.9f

        showProgressLoader(binding.loader.progressBar)
        getProgressBar()?.let { pb ->
            ViewCompat.setElevation(pb, ContextUtils.dpToPx(this@TripActivity, 8).toFloat())
        }

        // BottomSheetBehavior.from requires tripContent to be a direct child of a
        // CoordinatorLayout, and throws otherwise.
        val behavior = BottomSheetBehavior.from(binding.tripContent)
        behavior.expandedOffset = 0
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.setPeekHeight(ContextUtils.dpToPx(this, 64))
        behavior.addBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior = behavior

        binding.driverPhotoFrame.setOnClickListener { v -> listener.copyPlateNumber(v) }
        binding.photoButton.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(v: View?) {
                getTripViewModel().postDriverPhoto()
            }

        })

       // Once the status bar height is known it is added to the top margins of the zoom controls
       // and popup, to the toolbar guideline, and to the 64 dp peek: at 3x density with a 72 px
       // bar, the peek becomes 192 + 72 = 264 px.
       AppUtils.awaitStatusBarHeight(this, binding.root) { statusBarHeight ->

               fun View?.applyTopMargin(offset: Int) {
                   val lp = this?.layoutParams
                   if (lp is ViewGroup.MarginLayoutParams) {
                       lp.topMargin += offset
                       this?.layoutParams = lp
                   }
               }

               binding.zoomControls.root.applyTopMargin(statusBarHeight)
               binding.popupPanel?.applyTopMargin(statusBarHeight)

               (binding.toolbarTopGuideline.layoutParams as? ConstraintLayout.LayoutParams)
                   ?.let { lp ->
                       lp.guideBegin += statusBarHeight
                       binding.toolbarTopGuideline.layoutParams = lp
                   }

               bottomSheetBehavior?.setPeekHeight(ContextUtils.dpToPx(this@TripActivity, 64) + statusBarHeight)

       }
        // The padding is set right away from the current status, before the first status update
        // arrives.
        updateContentPadding()


        // The map is built 1 s later, and only if the activity is still active by then.
        binding.mapPanel.postDelayed({ listener.initMapOnce() }, 1000)

        binding.auctionOffers.apply {
            // New offers enter with an overshoot, 8 dp apart, in a list that does not scroll by
            // itself.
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
                    override fun canScrollVertically(): Boolean {
                        return false
                    }

                }
            // The adapter gets the local and server times of the last login answer for its offer
            // timers, 0 when unknown.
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
            // runCatching guards the registration, which throws if the observer is already
            // registered.
            runCatching {
                tripAdapter?.registerAdapterDataObserver(adapterCallback)
            }
            this.adapter = tripAdapter
        }

        binding.footerButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(sectionId: Int) {
                // Section 0 calls prepareDelivery(false), section 1 prepareDelivery(true); other
                // sections are ignored.
                when (sectionId) {
                    0 -> RepeatClickListener(isRepeat = false)
                        .onThrottledClick(binding.footerButton)

                    1 -> RepeatClickListener(isRepeat = true)
                        .onThrottledClick(binding.footerButton)
                }
            }

        })
    }


    override fun onDismissed(requestCode: Int) {
        super.onDismissed(requestCode)
        when (requestCode) {
            // Request code 8 is the services OptionsDialog; closing it allows the next one to
            // show.
            8 -> {
                servicesDialog = null
            }
        }
    }


    override fun onTicketSelected() {
        getTripViewModel().onTicketMethodClick()
    }


    override fun handleMessage(message: Any): Boolean {
        // Links open only while no services dialog is shown.
        if (message is LinkItem && servicesDialog == null) {
            openLinkItem(message)
            return true
        } else if (message is ServiceDialogSuggestion) {
            // A suggestion is shown only for the order on screen, marked as not a first show and
            // as coming from a message; the others go to the base class.
            if (message.orderId == getTripViewModel().status.getId()) {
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
        ChatActivity.launch(this, getTripViewModel().status.getId())
    }


    override fun onOfferTimeout(offerId: String) {
        // An offer whose timer ran out is selected.
        getTripViewModel().selectOffer(offerId)
    }


    override fun onCancelled(requestCode: Int) {
        super.onCancelled(requestCode)
        when (requestCode) {
            // Cancelling prompt 4 drops the pending call request; cancelling dialog 8 logs the
            // services dialog and clears it.
            4 -> {
                openCallToDriverDialog = false
            }
            8 -> {
                tripAnalytics.showServicesInfo(this, servicesDialog)
                servicesDialog = null
            }
        }
    }


    override fun onNeutral(instance: OptionsDialog, requestCode: Int) {
        // The chosen options are merged into the trip's current ones, and the merge result, or an
        // empty list, is sent as the new services.
        tripAnalytics.showOptions(
            this,
            servicesDialog,
            getTripViewModel().status.options,
            instance.getOptions()
        )
        servicesDialog = null
        getTripViewModel().setServices(
            AppUtils.mergeServices(
                getTripViewModel().status.options,
                instance.getOptions()
            ) ?: emptyList()
        )
        instance.dismiss()


    }



    inner class RateClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onThrottledClick(view: View?) {
            // Closes the thank-you panel and sends the rating.
            hideRatePanel()
            tripViewModel.rateTrip(like)
        }
    }


    // ---- the same members under the names the other parts of this class use ----
    private val tripVM: TripViewModel
        get() = tripViewModel
    private val viewModel: TripViewModel
        get() = tripViewModel
    private fun getTripViewModel(): TripViewModel = tripViewModel
    @JvmName("tripAnalyticsRef")
    private fun getTripAnalytics(): OrderPanelCallbacks = tripAnalytics
    @JvmName("inAppReviewManagerRef")
    private fun getInAppReviewManager(): TripFirstDependency = inAppReviewManager
    /** The offers list adapter (created in the auction setup as tripAdapter). */
    private val auctionOffersAdapter: AuctionOffersAdapter?
        get() = tripAdapter
    /** EditTripActivity is started for a result that ends in TripViewModel.editTripComplete. */
    private val resultLauncher: ActivityResultLauncher<Intent>
        get() = firstResultLauncher

    // ---- members the listener and reference classes of this package call, under their names ----
    internal fun isForeground(): Boolean = isActive() && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    internal suspend fun awaitServicesDialog(dialog: ServicesDialog?) {
        showServicesDialogIfNeeded(dialog)
    }
    internal fun toggleCancelLoader(loading: Boolean) = setDriverPanelVisible(loading)
    internal fun showCancelReasons(info: CancelTripPenaltyInfo?) = showCancelDialog(info)
    internal fun toggleFeedbackLoader(loading: Boolean) = setCarInfoVisible(loading)
    internal fun loadingPanel(loading: Boolean) = setLoadingState(loading)
    internal fun showServicesButtons(buttons: List<ServicesDialog>) = updateServiceButtons(buttons)
    internal fun updateStatusAndDriverPhoto(status: Status) = updateStatus(status)
    internal fun handleTrip(data: HandleTripData) = updateStatus(data.trip)
    internal suspend fun awaitTrackOrder(order: TrackOrder?) = handleTrackOrder(order)

    // ---- helpers the parts call under names no part defines; each maps to the member that does the work ----
    private val soundPlayer: SoundPlayer
        get() = soundManager
    @JvmName("pictureCacheRef")
    private fun getPictureCache() = pictureCache
    @JvmName("memoryCacheRef")
    private fun getMemoryCache() = memoryCache
    /** Payloads kept while a dialog is open (the contact whose call is being confirmed). */
    private val dialogPayloads = mutableMapOf<String, Any?>()
    private fun storage() = dialogPayloads
    private fun getDialogPayloads() = dialogPayloads
    // Set after the first route emission; handleRouteLoaded resets it so the next route fits the
    // map again.
    private var routeProcessed = false
    /** The placeholder shown over the map until it is ready (none is added in this version). */
    private var contentView: View? = null
    // The single focusMap job, replaced each time the placeholder fade ends.
    private var focusJob: Job? = null
    internal fun copyPlateNumber(view: View) = onCopyTextClick(view)
    internal fun initMapOnce() = createMapIfNeeded()
    private fun hideRatePanel() = removeRatingContainer()
    private fun onFirstRouteShown() = fitMapToTrip()
    private fun onDriverPositionMissing() = showCarIcon(false)
    private fun onTrackOrderHandled() = updateBottomPanels()
    private fun showMainView() = binding.footerButton.makeVisible()
    private fun clearInfoPanel() = binding.informationPanel.setGone()
    private fun isRideVisible(): Boolean = !tripViewModel.status.isFinished
    private fun getStoredZoom(): Double = getDefaultZoom()
    private var hasShownGuide = false
    private fun setHasShownGuide(shown: Boolean) {
        hasShownGuide = shown
    }
    private fun showProgressLoader(view: View?) = setProgressBar(view)
    private fun getProgressBar(): View? = binding.loader.progressBar
    private val prefs
        get() = mPrefs
    private fun showTextMessage(text: String?) = showEmailForReceipt(text)
    // Dialogs need an active activity whose state is not saved yet, since a commit after
    // onSaveInstanceState throws.
    private fun canShowDialogs(): Boolean = isActive() && !supportFragmentManager.isStateSaved
    private fun closeTrip() = finish()
    private fun hideProgress() = hideLoading()
    internal fun refreshLayout() = updateContentPadding()
    private fun refreshTripViews() = updateStatus(tripViewModel.status)
    private fun clearRouteContainer() = binding.popupPanel.removeAllViews()
    private fun handlePay2Driver(driver: Pay2Driver?) = updateDriverInfo(driver)
    private fun postPayToDriverPrompt(driver: Pay2Driver?) = showPayToDriverPrompt(driver)
    private fun setFollowingCar(following: Boolean) = onFollowingChanged(following)
    private fun onSpecifyDestinationClick(view: View) = onDestinationPanelClick(view)
    private fun onNoThanksClick(view: View) {
        tripViewModel.trackPanelClick("NoThanks")
        binding.popupPanel.removeAllViews()
    }
    private fun finishWithResult(success: Boolean, options: ArrayList<Option>?, comment: String?, otherPhone: String?, info: DeliveryInfo?) =
        setResultAndFinish(success, options, comment, otherPhone, info)
    private fun showHeaderView() = binding.tripStatus.makeVisible()
    /** The legal text under the map shows only when it has a text. */
    private fun showLegalInfoHint(anchor: View) {
        binding.legalInformation.visibility = if (binding.legalInformationText.text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
    private suspend fun showTrackOrder(mapView: MapView?, route: List<RoutePointResponse>, order: TrackOrder?) =
        drawRoute(mapView, route, order)
    private fun showConfirmDialog(listener: AlertDialogFragment.AlertDialogListener?, message: Int, id: Int) =
        showDialogWithText(listener, null, getString(message), true, getString(R.string.Yes), getString(R.string.No), null, id)
    private fun showMessageDialog(listener: AlertDialogFragment.AlertDialogListener?, title: String?, message: String?, cancelable: Boolean,
                                  positive: String?, negative: String?, neutral: String?, id: Int) =
        showDialogWithText(listener, title, message, cancelable, positive, negative, neutral, id)
    /** Location is the only permission the trip screen waits for. */
    private fun isPermissionGranted(requestCode: Int): Boolean =
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
    private fun onPermissionGranted() = updateMapFocus(true)
    /** No startup checks are configured for the trip screen. */
    private fun isStartupCheckEnabled(): Boolean = false
    private val startupChecker = object {
        fun register(activity: TripActivity) {}
        suspend fun check() {}
    }
    // Run once by restoreContent and then cleared.
    private var pendingSheetAction: (() -> Unit)? = null
    private fun hasPendingAction(): Boolean = pendingSheetAction != null
    private fun runPendingAction() {
        pendingSheetAction?.invoke()
        pendingSheetAction = null
    }

    // ---- BaseMapActivity state under the names the parts use ----
    private val isMapReady: Boolean
        get() = mapReady
    // Reads and writes the base class's followingEnabled.
    @set:JvmName("setFollowingEnabledRef")
    private var isFollowingEnabled: Boolean
        get() = followingEnabled
        set(value) {
            followingEnabled = value
        }
    @JvmName("defaultZoomRef")
    private fun getDefaultZoom(): Double = defaultZoom
    @JvmName("setDefaultZoomRef")
    private fun setDefaultZoom(zoom: Double) {
        defaultZoom = zoom
    }
    // Writes the same defaultZoom as setDefaultZoom.
    private fun setMapZoom(zoom: Double) {
        defaultZoom = zoom
    }
    // The live map zoom, or the stored default without a map.
    private fun currentZoomLevel(): Double = mapView?.zoom?.toDouble() ?: defaultZoom
    // Both read currentLocation, which updateDriverPosition also sets.
    private fun lastLocation(): Location? = currentLocation
    private fun getLocation(): Location? = currentLocation
    private fun getUserMarker() = myLocationMarker
    private fun getStartMarker() = routeMarkers?.firstOrNull()
    // The finish marker needs at least two route markers; a single marker is only the start.
    private fun getFinishMarker() = routeMarkers?.takeIf { it.size > 1 }?.lastOrNull()
    private fun updateZoomButtonsState(mapView: MapView?, zoomIn: View, zoomOut: View) {
        updateZoomButtons(mapView, zoomIn, zoomOut)
    }
    private fun isUiActive(): Boolean = isActive()

    // ---- map and sheet members the rest of the screen calls (map ones live in BaseMapActivity) ----
    override val activeMapView: MapView?
        get() = mapView

    /** The part of the map under the bottom sheet when collapsed. */
    override fun getMapOffset(): Int = bottomSheetBehavior?.peekHeight ?: 0

    private fun updateFocus(animated: Boolean) = updateMapFocus(animated)

    /** The "driver position" button shows only while the driver is not being followed. */
    private fun updateDriverLocationButton(visible: Boolean) {
        if (visible) binding.zoomControls.driverLocation.makeVisible() else binding.zoomControls.driverLocation.setInvisible()
    }

    /** Ids of dialogs shown while the user looks around the map; recentering forgets them. */
    private val shownDialogIds = mutableSetOf<Int>()
    private fun getDialogIds(): MutableSet<Int>? = shownDialogIds

    /** App configuration values (remote config, else the key's default). */
    private fun getAppConfig() = object {
        // Reads the cached remote string as a Long; a non-number, a missing value or any failure
        // gives the key's default. Because getAppConfig is private, callers can see getValue on
        // the anonymous object.
        fun getValue(key: ConfigKey): Any? =
            runCatching { remoteConfigManager.getCachedString(key.key).toLongOrNull() }.getOrNull() ?: key.defaultValue
    }

    /** The login answer holds the local and server times of the last hello (offer timers). */
    private fun getTimeProvider() = object {
        // The last login answer from the router's config; null when there is none.
        fun getTimeDetails(): LoginResponse? = AppServices.from(this@TripActivity).router.getConfig()
    }

    /** SHOW_DATA events carry a new status or a text to show. */
    private fun handleEventData(data: Any?) = showTripInfo(data)

    /** Calls the first contact of the trip that has a call method (as if picked in the call list). */
    private val contactHelper = object {
        fun contact(contacts: List<CallContactResponse>?) {
            // Only contacts with at least one method qualify, and the first of those is used.
            contacts?.firstOrNull { it.getMethods().isNotEmpty() }?.let { onMethodSelected(it, false) }
        }
    }

    /** The sheet of the trip content: its listener is the activity's bottom-sheet callback. */
    internal inner class TripSheet {
        /**
         * Removing before adding keeps the callback from being registered twice.
         */
        fun addListener(activity: TripActivity) {
            bottomSheetBehavior?.removeBottomSheetCallback(activity.bottomSheetCallback)
            bottomSheetBehavior?.addBottomSheetCallback(activity.bottomSheetCallback)
        }
        fun setDraggable(draggable: Boolean) {
            // Does nothing until initViews has set the behavior.
            bottomSheetBehavior?.isDraggable = draggable
        }
    }
    internal inner class TripSheetLayout {
        val sheet = TripSheet()
    }
    // A new TripSheetLayout is made on each access; it holds no state, so every call acts on
    // bottomSheetBehavior.
    private val TripBinding.sheetLayout: TripSheetLayout
        get() = TripSheetLayout()

    // ---- members of the sheet callback (TripBottomSheetCallback), map setup and panel listeners ----
    /** The map view the sheet moves and centers. */
    internal val panel: ExtendedMapView?
        get() = mapView
    // The qualified name selects the package-level TripBottomSheetCallback, not the inner class
    // with the same name above.
    internal val callbacks = com.priravik.priravik.feature.trip.TripBottomSheetCallback(this)
    internal suspend fun com.priravik.priravik.feature.trip.TripBottomSheetCallback.centerAfterDelay(delayMillis: Long) =
        centeringTask(delayMillis)
    internal fun reloadTrip() {
        tripViewModel.reloadTripFor(false)
    }
    /** The pay-to-driver panel is hidden while the sheet is collapsed and shown when it opens. */
    internal fun collapsePay2Driver(driver: Pay2Driver) = animatePayToDriverPanel(driver)
    internal fun handleDriverSelection(driver: Pay2Driver) = showPayToDriverPanel(driver)
    internal fun updateExpandedLayout() = updateContentPadding()
    internal fun updateDisplay() = updateBottomPanels()
    /** Suggests once adding a destination when the trip has no end point. */
    internal fun showNoRouteMessage() {
        // A route with fewer than two points has no end point; the message waits until the trip is
        // loaded (id other than 0).
        if (!fShowNoRouteMessage && isTripLoaded && tripViewModel.status.route.size < 2) {
            fShowNoRouteMessage = true
            showInfoMessage(getString(R.string.add_destination_point_title))
        }
    }
    internal fun isMapAvailable(): Boolean = isUiActive() && !isFinishing
    internal fun createMapView() = createMapIfNeeded()
    /** Height of the sheet part that is on screen (the sheet's parent height minus its top). */
    internal val tripState: Int
        get() = ((binding.sheetContainer.parent as? View)?.height ?: binding.sheetContainer.height) - binding.sheetContainer.top
    /** The layer of the driver markers, whose extent covers the track. */
    internal val mapLayer: VectorLayer?
        get() = driversLayer
    /** The map position last focused. */
    internal val mapPos: MapPos?
        get() = focusPosition
    internal val location: Location?
        get() = currentLocation
    internal val isTripLoaded: Boolean
        get() = tripViewModel.status.getId() != 0L
    /** Set when the user moves the map by hand. */
    internal var isMapMoved = false
    /** Following of the car on the map. */
    internal inner class ScrollHelper {
        var isFollowing: Boolean
            get() = followingEnabled
            set(value) {
                followingEnabled = value
            }
    }
    // Reads and writes the base class's followingEnabled through isFollowing.
    internal val scrollHelper: ScrollHelper? = ScrollHelper()
    /** Focuses the user's location when usable and shows the loaded status. */
    internal fun forwardShowStatus(hasLocation: Boolean, status: Status?) {
        // The focus moves only when a location is usable; the status is drawn either way.
        if (hasLocation) updateMapFocus(true)
        showTripInfo(status)
    }
    /** Fades the top panel in or out. */
    internal fun animatePanel(show: Boolean, panel: View?) {
        panel ?: return
        // Cancelling first keeps a pending fade-out's end action from hiding a panel that is being
        // shown, since end actions do not run on cancel.
        panel.animate().cancel()
        if (show) panel.makeVisible()
        panel.animate().alpha(if (show) 1f else 0f).setDuration(200).withEndAction { if (!show) panel.setInvisible() }.start()
    }
    internal val panelTopLayout: View?
        get() = binding.tripTopViewsContainer

    /** The driver's last known position from the track answers (null: not known). */
    private var driverLocation: Location? = null
    private fun getDriverLocation(): Location? = driverLocation
    private fun setDriverLocation(location: Location?) {
        driverLocation = location
    }

    // ---- handlers of the TripViewModel events observed in onCreate ----

    private fun initContentView(view: View): Boolean = setContentViewSafely(view)

    /** The meet point hint: a snackbar whose action opens the meet point panel (callers: handleRouteLoaded). */
    private fun showBrariTixHint(routeEx: List<RoutePointResponse>, routeMeta: RouteMeta?) {
        // One hint at a time: while a hint is shown, new route loads add nothing.
        if (snackbar == null) {
            runCatching {
                val snack = showSnackbar(getString(R.string.meet_point_hint), Snackbar.LENGTH_LONG)?.apply {
                    setAction(getString(R.string.specify)) { view ->
                        onBrariTixSpecifyClick(routeMeta, this@TripActivity, routeEx, view)
                    }.setActionTextColor(
                        AppUtils.resolveThemeColor(this@TripActivity, R.attr.SnackActionTextColor, -1)
                    )
                }
                SnackbarController.show(snack?.apply {
                    (getAppConfig().getValue(ConfigKey.BrariTixHintDuration) as Long?)?.let {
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
                // Kept so the next route load sees the hint as shown.
                snackbar = snack
            }.exceptionOrNull()?.let {
                // A failure while building the hint is logged and shows nothing.
                Timber.tag(CoreTags.logTag).e(it)
            }
        }
    }

    private fun isDialogShowing(tag: String?): Boolean =
        supportFragmentManager.findFragmentByTag(tag)?.isAdded == true

    private fun dismissDialogByTag(tag: String?) {
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    private fun dismissDialogFragment(tag: String?) {
        dismissDialogByTag(tag)
    }

    private fun setTranslucentStatusBar(translucent: Boolean) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /** The full-screen loader shown before the trip is loaded. */
    private fun showLoader() {
        binding.loader.root.makeVisible()
    }

    /** processingData: the loader stays on while the view model processes a request. */
    private fun setLoadingState(loading: Boolean) {
        if (loading) binding.loader.root.makeVisible() else binding.loader.root.setGone()
    }

    /** loadingData: the feedback button shows its loader while a ticket is being opened. */
    private fun setFeedbackProcessingState(processing: Boolean) {
        setCarInfoVisible(processing)
    }

    /** loadingLiveData: a non-null value starts the blocking progress with its text, null ends it. */
    private fun handleOrderSource(source: Any?) {
        // A non-String source starts the progress with no text.
        if (source != null) showLoading(source as? String) else hideLoading()
    }

    /** uiState: a Boolean enables or disables the screen, a text is shown as a message. */
    private fun handleUiStates(state: Any?) {
        when (state) {
            is Boolean -> setUiEnabled(state)
            is String -> showInfoMessage(state)
        }
    }

    private fun setUiEnabled(enabled: Boolean) {
        // Only the footer, cancel and edit buttons are toggled.
        binding.footerButton.isEnabled = enabled
        binding.cancelFab.isEnabled = enabled
        binding.editFab.isEnabled = enabled
    }

    /** trackOrder: every track answer moves the driver on the map. */
    private suspend fun handleTripStatus(order: TrackOrder?) {
        handleTrackOrder(order)
    }

    /** Closes the "driver not found" prompt (dialog id 9) when the search goes on. */
    private fun hideDriverNotFound() {
        // Closes every alert dialog with listener id 9, the id showDriverNotFound uses.
        supportFragmentManager.fragments
            .filter { it is AlertDialogFragment && it.listenerId == 9 }
            .forEach { (it as AlertDialogFragment).dismissAllowingStateLoss() }
    }

    /** mapState: the options sheet of a repeat or return order (same sheet as showOptionsDialog). */
    private fun showDeliveryInfo(isRepeat: Boolean, from: String?, to: String?, extra: List<Option>?, info: DeliveryInfo?) {
        showOptionsDialog(isRepeat, from, to, extra, info)
    }

    private fun showRepeatOrder(isRepeat: Boolean, from: String?, to: String?, extra: List<Option>?, info: DeliveryInfo?) {
        showOptionsDialog(isRepeat, from, to, extra, info)
    }

    /** map: the delivery details sheet. */
    private fun showDeliveryDetails(title: String?, name: String?, phone: String?, options: List<Option>?, delivery: DeliveryInfo?) {
        showDeliveryOptions(title, name, phone, options, delivery)
    }

    /** The status last drawn, for the status-changed flag of the next update. */
    private var shownStatus: Status? = null

    /** tripInfo: a new status redraws the trip (status line and the panels of its state), a text is shown as a message. */
    private fun showTripInfo(info: Any?) {
        when (info) {
            is Status -> {
                updateStatus(info)
                // The change flag compares status codes: the first status counts as a change,
                // because there is no previous status to match it.
                handleStatus(StatusUpdate(info, shownStatus, shownStatus?.statusCode != info.statusCode, info.comment,
                    speedUpVisible = tripViewModel.findSpeedUpSearchDialog() != null, sosEnabled = binding.sosContainer.isVisible))
                shownStatus = info
            }
            is String -> showInfoMessage(info)
        }
    }

    /** carInfo: the car type icon, hidden when there is none. */
    private fun showCarInfo(info: Any?) {
        // Any non-null value shows the icon; only a String picks its car type.
        showCarIcon(info != null, info as? String)
    }

    /** driverInfo: the pay-to-driver data of the driver. */
    private fun showDriverInfo(info: Any?) {
        updateDriverInfo(info as? Pay2Driver)
    }

    private fun showError(message: String?) {
        showErrorMessage(message ?: getString(R.string.ProgramErrorMsg))
    }

    private fun showErrorMessage(message: String?) {
        showSnack(message)
    }

    private fun showErrorDialog(context: Context, message: String?, cancelable: Boolean) {
        showAlert(message)
    }

    /** A long snackbar with one action button (ResponseSnackbarCallback: the profile prompt after a receipt). */
    internal fun showButtonDialog(message: String, action: String, listener: (View) -> Unit) {
        // Anchored to the content root, not to the strip used by showSnackbar.
        Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG)
            .setAction(action, listener)
            .show()
    }

    /** Starts [intent]; false when no activity could take it. */
    internal fun handleActivityIntent(intent: Intent): Boolean = runCatching { startActivity(intent) }.isSuccess

    private fun showMessage(message: String?, error: Boolean) {
        // Both kinds end up as snackbars.
        if (error) showErrorMessage(message) else showInfoMessage(message)
    }

    private fun showLoadingDialog(message: String?) {
        showLoading(message)
    }

    private fun hideLoadingDialog() {
        hideLoading()
    }

    private fun onReviewSaved() {
        // The loading dialog from savingReviewEvent closes before the thank-you panel shows.
        hideLoadingDialog()
        showReviewedPanel()
    }

    private fun showProgressPanel() {
        binding.mapProgress.makeVisible()
    }

    private fun hideProgressPanel() {
        binding.mapProgress.setGone()
    }

    private fun setAuctionOffersEmpty(isEmpty: Boolean) {
        updateOffersEmptyState(isEmpty)
    }

    private fun showDoubleMessage(response: SuccessDoubleMessageResponse, reviewSuccessful: Boolean) {
        showSuccessDialog(response, reviewSuccessful)
    }

    /** waitingInfo: the waiting panel with its text. */
    private fun showWaitingInfo(info: Any?) {
        // Any non-String value clears the popup panel.
        if (info is String) showWaitingPanel(info, null) else binding.popupPanel.removeAllViews()
    }

    /** buttonStateLiveData: the call button and the bottom buttons follow the status. */
    private fun updateFabs(repeatVisible: Boolean, callVisible: Boolean) {
        // The call button follows its flag directly; the other buttons are rebuilt only when
        // repeatVisible is true.
        binding.callFab.isVisible = callVisible
        binding.callFabTitle.isVisible = callVisible
        if (repeatVisible) showButtons()
        updateActionButtons()
    }

    /** navigationEventLiveData: a panel whose button opens the target (a link or geo uri). */
    private fun showNavigationDialog(title: String?, target: String?) {
        // The target is parsed as a URI into a VIEW intent behind an OK button; without a target
        // the panel has no button.
        showWaitingPanel(title.orEmpty(), target?.let { getString(R.string.Ok) to Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
    }

    private fun hideNavigationDialog() {
        binding.popupPanel.removeAllViews()
    }

    private fun openDestinationDialog() {
        showDestinationDialog()
    }

    private fun freeCallInfoFab() {
        binding.popupPanel.removeAllViews()
    }

    private fun showProfileHint(hint: String?) {
        showHtmlHint(hint)
    }

    private fun processAuctionOffer(offer: WaitDriverOffer?) {
        showWaitDriverOffer(offer)
    }

    /** The trip is loaded: the loader goes and the screen is drawn for it. */
    private fun onTripInitialized() {
        // The views (the offers list among them) are set up once the trip is known; offers that came before fill the list.
        initViews()
        // Offers that arrived before the adapter existed are passed to it here.
        tripViewModel.auctionOffers.value?.let { auctionOffersAdapter?.updateOffers(it) }
        setLoadingState(false)
        createMapIfNeeded()
        showButtons()
        updateActionButtons()
    }

    /** The price set in the change-price panel. */
    private fun onPriceChanged(price: String?) {
        tripViewModel.setPrice(price)
    }

    private fun applyNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the first views are created with it.
        setTheme(R.style.TranslucentStatusAppTheme)
        super.onCreate(savedInstanceState)
        binding = TripBinding.inflate(layoutInflater)
        // If the content view could not be set, onCreate stops here with no observers.
        if (!initContentView(binding.root)) return
        // The screen stays on while the trip is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setTranslucentStatusBar(false)
        AppUtils.tintLogo(binding.logotype)

        // A recreated activity restores its flags from the saved state and ignores the intent
        // extras.
        if (savedInstanceState != null) {
            openCallToDriverDialog = savedInstanceState.getBoolean("open_call_to_driver_dialog_extra")
            editOrderDialogOpen = savedInstanceState.getBoolean("open_edit_order_extra")
            isDriverFound = savedInstanceState.getBoolean("sberbank")
            rideCreated = savedInstanceState.getBoolean("ride_created")
            collapseBottomSheet = savedInstanceState.getBoolean("collapse_bottom_sheet")
            driverCentering = savedInstanceState.getBoolean("EXTRA_IS_DRIVER_CENTERING", true)
            wasZoomed = savedInstanceState.getBoolean("was_zoomed", false)
            initialCameraMoved = savedInstanceState.getBoolean("was_centered", false)
        } else {
            rideCreated = intent?.getBooleanExtra("ride_created", rideCreated) ?: rideCreated
            collapseBottomSheet =
                intent?.getBooleanExtra("collapse_bottom_sheet", collapseBottomSheet) ?: collapseBottomSheet
        }

        tripViewModel.processingData.observe(this, ::setLoadingState)
        tripViewModel.loadingData.observe(this, ::setFeedbackProcessingState)
        tripViewModel.loadingLiveData.observe(this, ::handleOrderSource)
        // Any refresh event closes the screen.
        tripViewModel.refreshLiveData.observe(this, Observer {
            finish()
        })
        tripViewModel.uiState.observe(this, ::handleUiStates)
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
        // true shows the driver-not-found prompt and false closes it.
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
            showFragmentSafely(supportFragmentManager, TicketTypesSheet.newInstance(this), "ticket_types")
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
        tripViewModel.auctionOffers.observe(this) { offers ->
            setAuctionOffersEmpty(offers.isEmpty())
            auctionOffersAdapter?.updateOffers(offers)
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
            if (url != null) ViewPhotoActivity.launch(this, url, title, binding.driverPhoto)
        }
        tripViewModel.waitingInfo.observe(this, ::showWaitingInfo)
        tripViewModel.errorMessage.observe(this) { error ->
            val message = error ?: getString(R.string.ProgramErrorMsg)
            showErrorDialog(this, message, false)
        }
        tripViewModel.actionResult.observe(this) { message ->
            binding.footerButton.isEnabled = true
            if (!message.isNullOrBlank()) {
                showErrorMessage(message)
            }
        }
        // The source is "feedback" when it came from feedback, else "sos" for SOS, else "driver".
        tripViewModel.callMethods.observe(this) { (id, fromFeedback, sos) ->
            val fragment = CallMethodsFragment.newInstance(
                id,
                if (fromFeedback) "feedback" else if (sos) "sos" else "driver",
                this,
                fromFeedback
            )
            showFragmentSafely(supportFragmentManager, fragment, "call_methods")
        }
        tripViewModel.navigationEvent.observe(this) {
            // Taps the auction button only while it is visible.
            if (binding.auctionFab.isVisible) {
                binding.auctionFab.callOnClick()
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
            // A finished trip stops the tracking service.
            TrackingService.stop(this)
        }
        tripViewModel.cancelPenalty.observe(this, ::showCancelDialog)

        waitDriverOffersViewModel.offer.observe(this) { offer ->
            processAuctionOffer(offer)
        }

        showLoader()
        // A null job runs none of the completion steps below.
        val initJob = tripViewModel.init(intent)
        // Follow-up actions run only when loading the trip finished without an error
        initJob?.invokeOnCompletion {
            // The load result is always logged and the offers view model always gets the intent;
            // the screen is set up and the intent applied only on success.
            tripAnalytics.onTripLoaded(it == null, tripViewModel.status)
            waitDriverOffersViewModel.handleIntent(intent)
            if (it == null) {
                onTripInitialized()
                applyNewIntent(intent)
            }
        }
        legalInfoViewModel.title.observe(this) {
            binding.legalInformationText.text = it
        }
    }


    override fun onDestroy() {
        // The launchers are unregistered so their callbacks cannot reach this destroyed activity.
        firstResultLauncher.unregister()
        activityLauncher.unregister()
        cancelPenaltyLauncher.unregister()

        pulse?.stop()
        pulse = null

        mapView?.setMapEventListener(null)

        // The driver's position is kept for the next screen: from a running animator (stopping it
        // returns the position), or else from the marker.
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
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        // unregisterAdapterDataObserver throws when the observer was never registered, so the call
        // is wrapped in runCatching.
        runCatching { tripAdapter?.unregisterAdapterDataObserver(adapterCallback) }

        inAppReviewManager.destroy()
        super.onDestroy()
    }


    override fun onLocationUpdated(location: Location?) {
        super.onLocationUpdated(location)
        // While waiting for a location, each update refreshes the user marker and the focus.
        if (awaitingLocation) {
            onMapRefresh()
            onFollowingChanged(false)
        }

        // The location button follows whether a location is known.
        if (location != null) {
            binding.zoomControls.locationButton.makeVisible()
        } else {
            binding.zoomControls.locationButton.setInvisible()
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // While a payment job runs, the new intent waits for it and applies only if the job ends
        // without an error.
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
        // An empty result array is ignored.
        if (grantResults.isEmpty()) return

        // Only request 101 and the base location code are logged and passed to the base class;
        // other codes stop here.
        if (requestCode == 101 || requestCode == BaseActivity2.locationPermissionRequestCode) {
            tripAnalytics.onPermissionResult(
                arrayOf(*permissions),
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
        // Always written as false, so a recreated activity fits the route again on its first
        // onMapReady.
        outState.putBoolean("was_centered", false)
        outState.putDouble("current_zoom_level", currentZoomLevel())
        super.onSaveInstanceState(outState)
    }


    override fun onStart() {
        super.onStart()
        // A null or unfinished payment job skips the start processing.
        if (tripViewModel.paymentJob?.isCompleted == true) {
            processOnStart()
        }
    }


    override fun onStop() {
        // On stop, the driver position is saved and the marker is hidden and moved to
        // MapUtils.originLocation(); the loading state and the badge bounce are stopped too.
        tripViewModel.cleanup()
        if (markerAnimator()?.isActive == true) {
            tripViewModel.saveDriverLocation(markerAnimator()!!.stopAnimations())
        } else if (driverMarker() != null) {
            tripViewModel.saveDriverLocation(MapUtils.getMarkerLocation((driverMarker())!!))
        }
        driverMarker()?.setVisible(false)
        driverMarker()?.setPos(MapUtils.locationToMapPos(MapUtils.originLocation()))
        setLoadingState(false)
        stopBadgeAnimation()
        super.onStop()
    }


    override fun onReasonClicked(item: KeyValue) {
        // The reason with key "0" edits the trip instead of cancelling it; every other reason
        // shows the cancelling progress and cancels with that reason.
        if ("0" == item.key) {
            tripViewModel.editTrip(null, false)
        } else {
            showLoading(getString(R.string.CancellingOrderMsg))
            tripAnalytics.onKeyValueChosen(item)
            tripViewModel.cancelTrip(item)
        }
    }


    fun onDismissed() {
        // Re-enables the buttons that setUiEnabled turns off and shows push messages.
        setUiEnabled(true)
        showPushMessages()
    }


    /** An order state code from the server (9: cancelled by the system, 4: the driver was called). */
    fun onStatusChanged(order_state: Int) {
        when (order_state) {
            9 -> {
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
        // Positive and negative both log the services dialog, clear it and close the dialog, with
        // no other action.
        tripAnalytics.showServicesInfo(this, servicesDialog)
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
        // Only the point id and the text reach the view model; the name and phone are not used.
        tripViewModel.setBrariTix(id, brariTix)
    }

}

/** The map is moving while the user drags it and until it comes to rest (sheet centering waits for that). */
internal fun ExtendedMapView.isMoving(): Boolean = isUpdateBlocked()
