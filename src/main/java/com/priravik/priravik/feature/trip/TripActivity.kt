package com.priravik.priravik.feature.trip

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
import analytics.Analytics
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
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityBinding
import app.dialog.OptionsDialog
import extensions.isVisible
import extensions.makeVisible
import extensions.setGone
import extensions.tintBackground
import javax.inject.Inject
import listeners.DebouncedClickListener
import app.map.utils.MapUtils
import braritix.BrariTixPanel
import app.auction.AuctionOffersAdapter
import app.payment.ContactDriverDialog
import app.payment2.OrderPaymentAdapter
import map.pulse.LocationPulse
import app.recreate.RecreateOptionsBottomSheet
import ri.x1_2
import settings.AppSettings
import ticket.types.ui.TicketTypesSheet
import app.ui.misc.ToastUtils
import app.ui2.SoundPlayer
import utils.SystemThemeUtils

@AndroidEntryPoint
class TripActivity : HiltTripActivity()
    , OptionsDialog.OptionsCallbacks
    , CancelReasonsPanel.CancelReasonsPanelCallbacks
    , TicketTypesSheet.TypeSelectionListener
    , ContactDriverDialog.PayCommandListener
    , BrariTixPanel.Listener
    , CallMethodsFragment.Listener
    , AuctionOffersAdapter.OfferActionListener {

    @Inject
    lateinit var tripAnalytics: TripAnalytics

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var analytics: Analytics

    private var snackbar: Snackbar? = null
    private lateinit var binding: ActivityBinding

    private var mapView: ExtendedMapView? = null
    private var mapHelper: OrderPaymentAdapter? = null
    private var cancelContainer: ViewGroup? = null
    private var ratingContainer: ViewGroup? = null
    private var dialogContainer: ViewGroup? = null
    private var carPanel: ViewGroup? = null
    private var bottomPanelView: View? = null
    private var badgeAnimator: AnimatorSet? = null
    private var alphaAnimator: ObjectAnimator? = null
    private var panelAnimator: Animator? = null
    private var offersAdapter: AuctionOffersAdapter? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var dialogView: ViewGroup? = null
    private var editOrderDialogOpen = false
    private var openCallToDriverDialog = false
    private var isDriverFound = false
    private var fShowNoRouteMessage = false
    private var focusPosition: MapPos? = null
    private var rideCreated = false
    private var bottomSheetCallback2: LocationPulse? = null
    private var coroutineJob: x1_2? = null
    private var awaitingLocation = false
    private var wasZoomed = false
    private var sheetOffset = 0.0f

    private var isCancelShown = false
    private var collapseBottomSheet = false
    private var servicesDialog: ServicesDialog? = null
    private var contentShown = false

    // Launchers are registered at construction, because the Activity Result API rejects
    // registration once the activity is started.
    private val firstResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCallConfirmResult(it)
        }

    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onAddressPicked(it) }

    private val cancelPenaltyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCancelPenaltyResult(it) }

    private val tripViewModel: TripViewModel by viewModels()
    val offersViewModel: WaitDriverOffersViewModel by viewModels()
    val legalInfoViewModelLazy: LegalInfoViewModel by viewModels()

    private var driverCentering = true

    // plays the new offer sound when items are added to the offers list
    private var adapterCallback = object : RecyclerView.AdapterDataObserver() {
        override fun d(positionStart: Int, itemCount: Int) {
            super.d(positionStart, itemCount)
            soundPlayer.play(SoundPlayer.SoundType.NEW_OFFER)
        }
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Updates are skipped while the user drags; centering on the driver stops only
                // once the sheet is hidden.
                if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_DRAGGING) {
                    driverCentering = newState != BottomSheetBehavior.STATE_HIDDEN
                    updateMapFocus(true)
                }
            }

            override fun onSlide(bottomSheet: View, offset: Float) {
                val currentState = bottomSheetBehavior?.state
                val isDragging = currentState == BottomSheetBehavior.STATE_DRAGGING
                // Negative offsets (sliding below collapsed toward hidden) are ignored, so
                // sheetOffset stays within 0..1 for the padding.
                if (offset >= 0) {
                    sheetOffset = offset
                    updateContentPadding()
                }
                // A drag clears wasZoomed so the next focus update reapplies zoom 17.
                if (isDragging) {
                    wasZoomed = false
                }
            }
        }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    private fun showPayments(payments: List<OrderPayment>?) {
        binding.orderPayment.makeVisible()
        // More than one payment shows the list, exactly one shows its name as the description, and
        // a null or empty list leaves only the container with price and list hidden.
        if (payments != null && payments.size > 1) {
            binding.orderPaymentPrice.text = tripViewModel.status.price
            if (!tripViewModel.status.price.isNullOrBlank()) {
                binding.orderPaymentPrice.makeVisible()
                binding.orderPaymentDivider.makeVisible()
            } else {
                binding.orderPaymentPrice.setGone()
                binding.orderPaymentDivider.setGone()
            }
            binding.orderPaymentPrice.makeVisible()
            binding.orderPaymentDescription.setGone()
            binding.orderPayments.makeVisible()
            // The adapter is created once; later calls only swap its payments so the list keeps
            // its layout manager.
            if (mapHelper == null) {
                this.mapHelper = OrderPaymentAdapter(payments)

                val llm: LinearLayoutManager = object : LinearLayoutManager(this) {
                    override fun n(): Boolean {
                        return false
                    }
                }
                binding.orderPayments.layoutManager = llm

                binding.orderPayments.adapter = mapHelper
            } else {
                mapHelper?.setPayments(payments)
            }
        } else {
            binding.orderPaymentPrice.setGone()
            binding.orderPaymentDivider.setGone()
            binding.orderPayments.setGone()

            if (!payments.isNullOrEmpty()) {
                binding.orderPaymentPrice.text = tripViewModel.status.price
                if (!tripViewModel.status.price.isNullOrBlank()) {
                    binding.orderPaymentPrice.makeVisible()
                } else {
                    binding.orderPaymentPrice.setGone()
                }
                binding.orderPaymentDescription.text = payments.getOrNull(0)?.name
                binding.orderPaymentDescription.makeVisible()
            }
        }

        // UNSPECIFIED measuring yields the block's natural width with the visibility changes above
        // applied, before any cap.
        binding.orderPayment.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // A width of 0 means the container has not been laid out yet, so the existing width is
        // left unchanged.
        binding.tripContainer.measuredWidth.takeIf { it > 0 }?.let { parentWidth ->
            val paymentWidth = binding.orderPayment.measuredWidth
            // Caps the payment block at half the container width, e.g. a 1080 px container and a
            // 700 px block give 540 px; a 400 px block keeps WRAP_CONTENT.
            val fit = if (paymentWidth > parentWidth / 2) parentWidth / 2 else ViewGroup.LayoutParams.WRAP_CONTENT
            binding.orderPayment.layoutParams.width = fit
            binding.orderPayment.requestLayout()
        }
    }

    private fun onCopyTextClick(view: View?) {
        // Any failure from the clipboard service is swallowed, so no toast is shown in that case.
        runCatching {
            ContextCompat.getSystemService(this, ClipboardManager::class.java)?.let { clipboard ->
                (view as? TextView)?.text?.toString()?.takeIf { !it.isBlank() }?.let { text ->
                    val plate = tripViewModel.status.plate
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText("text", text.replace("#plate#", plate ?: ""))
                    )
                    ToastUtils.showToast(this, R.string.copied_text, false)
                }
            }
        }
    }

    private fun bindRouteLink(isActive: Boolean, linkUrl: String?) {
        if (isActive) {
            binding.receiptPanel.makeVisible()
            // The 1000 ms debounce stops a double tap from sending the link twice.
            binding.sendReceiptButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onDebouncedClick(view: View) {
                    showTextMessage(linkUrl)
                }
            })
        } else {
            binding.receiptPanel.setGone()
            // The listener is cleared so a hidden panel keeps no reference to an old link.
            binding.sendReceiptButton.setOnClickListener(null)
        }
    }

    private fun createMapIfNeeded() {
        // The map is built at most once, and only while the UI is active.
        if (mapView == null && isUiActive()) {
            setupMapView()
        }
    }

    private fun showOptionsDialog(
        isRepeat: Boolean,
        from: String?,
        to: String?,
        extra: List<Option>?,
        info: DeliveryInfo?,
    ) {

        // The same sheet serves both repeating the order and the return trip; only the title
        // differs.
        val title = if (isRepeat) getString(R.string.Repeat) else getString(R.string.BackRoute)
        // A new list is passed so the sheet never edits the caller's list; a null extra becomes an
        // empty list.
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

        dialog.showDialog(supportFragmentManager, "extra_options")
    }

    private fun hasDriverInfo(driver: Pay2Driver): Boolean {
        return (binding.pay2DriverFloatingButton.isVisible() || binding.pay2DriverPanel.isVisible())
    }

    private fun inflateReviewPanel() {
        if (ratingContainer == null) {
            // Clears whatever popup is showing so only the review panel remains.
            binding.popupPanel.removeAllViews()
            tripAnalytics.onReviewPanelShown()
            cancelContainer = (LayoutInflater.from(this)
                .inflate(R.layout.fragment_review_panel, binding.popupPanel, true) as ViewGroup?)
            tintBackground(
                cancelContainer?.findViewById(R.id.review_panel),
                SystemThemeUtils.getAttrColor(this, R.attr.BackgroundDialogPanel, 0)
            )
            // Tapping outside the buttons dismisses the panel and records the "ReviewPanel" tag.
            cancelContainer?.setOnClickListener {
                tripViewModel.addTag("ReviewPanel")
                binding.popupPanel.removeAllViews()
                cancelContainer = null
            }
            val btnLiked = (cancelContainer?.findViewById<View>(R.id.positive_button) as ImageView?)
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
        // Zoom is forced to 17 only while wasZoomed is false; the camera position is still updated
        // below.
        if (!wasZoomed) {
            mapView?.let {
                setMapZoom(17.0)
                it.setZoom(17.0f, 0f)
            }
        }

        if (lastLocation() != null) {
            mapView?.let {
                // The !! relies on lastLocation() still returning non-null, as checked just above.
                val pos = MapUtils.toMapPos(lastLocation()!!)
                focusPosition = pos
                // Animated moves take 0.3 s; otherwise the jump is immediate.
                it.setFocusPos(pos, if (animated) 0.3f else 0f)
            }
        }
    }

    // Hides the services dialog before sending the review; the 1 s debounce prevents duplicate
    // reviews.
    inner class LikeClickListener(private val liked: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View) {
            hideServicesDialog()
            tripViewModel.handleReview(liked)
        }
    }

    inner class RepeatClickListener(private val isRepeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View) {
            tripViewModel.prepareDelivery(isRepeat)
        }
    }

    companion object

}
