/*
 * Shows one joint trip over a map. A bottom sheet holds the trip content: status, route points, a
 * QR image, action buttons and a footer. The map behind it draws the route and the point markers.
 * The injected presenter supplies all trip data and calls back through the JointTripFormView
 * overrides (showTripInfo, showLoading, showQrCode and others), while the analytics listener is
 * told about user actions. onCreate must run first: it inflates the binding, sets up the sheet and
 * the listeners, then attaches and binds the presenter. The map is created on the first
 * showTripInfo and is redrawn only when the point or route coordinates change. Footer and panel
 * visibility follow the sheet state and the presenter's loading flag.
 */
package com.priravik.priravik.feature.joint_trip

import app.dialog.AlertDialogFragment
import com.rallevia.layers.VectorLayer
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.rallevia.core.MapPos
import com.rallevia.ui.MapView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.core.Presenter
import com.priravik.priravik.feature.core.CoreTags
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.feature.onboarding.OnboardingActivity
import com.priravik.priravik.feature.photo.ViewPhotoActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.struct.FormField
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.struct.status.CallMethodResponse
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.priravik.ui.widgets.RatingView
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.StringExtension
import app.callmethods.CallMethodsFragment
import app.ui.binding.JointTripInfoBinding
import dialogs.NameDialog
import dialogs.PassengersDialog
import app.common.dialPhone
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setPaddingBottom
import app.common.setVisibilityByState
import javax.inject.Inject
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import app.tariffs.widget.DebouncedClickListener
import app.map.utils.MapUtils
import map.RouteUtils
import ticket.types.ui.TicketTypesSheet
import app.ui2.AppUtils
import app.ui2.DialogFactory
import app.ui2.LanguageHandler
import app.ui2.SnackbarHelper
import utils.convertDigits
import app.ui2.dpToPx

/**
 * Implements JointTripFormView so the presenter can push trip state into the views through the
 * override methods below.
 */
class JointTripInfoActivity : JointTripInfoActivityBase(), JointTripFormView {

    /**
     * Cast to Presenter<JointTripFormView> in onCreate to attach this view; later lifecycle
     * methods use a safe cast to reach its current job.
     */
    @Inject
    lateinit var presenter: JointTripView

    /**
     * Receives one call per user action (call, cancel, reservation steps), usually with the
     * presenter's current trip info.
     */
    @Inject
    lateinit var analytics: JointTripActionListener

    /**
     * Assigned in onCreate right after super.onCreate; every method that reads binding needs that
     * step to have run.
     */
    internal lateinit var binding: JointTripInfoBinding

    /**
     * Null until createMap gets a map, and stays null when ExtendedMapView.get returns null;
     * map-dependent methods then do nothing.
     */
    internal var mapView: MapView? = null
    /**
     * A cover with the map panel's own background, placed over the map while it initialises and
     * removed after it fades out.
     */
    private var mapOverlay: View? = null

    /**
     * Set to true from the map interaction observer and never reset in this class, so after that
     * focusOnRoute no longer recentres unless forced.
     */
    private var userInteracting = false
    /**
     * Last known map focus. It is updated by the interaction observer, by the locate button and by
     * focusOnRoute.
     */
    internal var focusPos: MapPos? = null
    /**
     * Replaced on every showLoading; it is removed from the progress bar there and in
     * showEmptyState, so a stale delayed hide never closes a newer loader.
     */
    private var loaderHideRunnable: Runnable? = null
    /**
     * Scales the part of the sheet above its peek height in computeSheetHeight; 0 gives the peek
     * height and 1 the full content height.
     */
    internal var sheetOffset = 0f
    internal var bottomSheet: BottomSheetBehavior<*>? = null
    /**
     * Copy of the route last drawn on the map, compared against the presenter's route in
     * routeChanged.
     */
    private var routeLocations: MutableList<Location> = ArrayList()
    /**
     * Copy of the point list last drawn as markers, compared the same way as routeLocations.
     */
    private var pointLocations: MutableList<Location> = ArrayList()
    /**
     * Registered on the sheet in onCreate; createMap also switches off its autoCenter and replaces
     * its centeringJob.
     */
    internal var bottomSheetCallback =
        BottomSheetCallback(this)


    /**
     * Works in two phases. The first call creates the map, and the map's ready callbacks call
     * setupMap again. Once mapReady is true it redraws changed data and refreshes the map. While
     * the map exists but is not ready, a call does nothing.
     */
    private fun setupMap() {
        if (mapView == null) {
            createMap {
                // Runs again now that the map is in place, so the trip data is drawn on it.
                setupMap()
                // The seasonal map effect (snow) of the app config is drawn over the map.
                setOverlayEnabled(
                    authPresenter.authState?.mapFlags?.isSnow() == true,
                    binding.mapPanel
                )
            }
        } else if (mapReady) {
            // routeChanged redraws markers and the route line as a side effect. Recentring happens
            // only when something changed, so a refresh with the same data keeps the user's
            // current view.
            val changed = routeChanged(presenter.getLocations(), presenter.getRouteLocations())
            if (changed) {
                focusOnRoute(presenter.getLocations())
            }
            onMapRefresh()
        }
    }

    /**
     * Returns true if the points, the route or both differ from the cached copies, and redraws
     * each part that differs. Example: cached points [A, B] and new points [A, B, C] differ in
     * size, so the markers are redrawn, the cache becomes [A, B, C] and the result is true. With
     * no map it returns false and leaves the caches as they are, so the first draw after the map
     * exists still sees a change.
     */
    private fun routeChanged(points: List<Location>, route: List<Location>): Boolean {
        if (mapView == null) return false
        // Two location lists are the same when they hold the same coordinates in the same order
        val sameLocations: (List<Location>, List<Location>) -> Boolean = { old, new ->
            old.size == new.size && old.indices.all {
                // Exact double comparison, so any move of a coordinate, however small, counts as a
                // change.
                old[it].latitude == new[it].latitude && old[it].longitude == new[it].longitude
            }
        }
        // Both lists are always checked; finding a change in the points does not skip the route
        // check.
        var contentChanged = false
        if (!sameLocations(pointLocations, points)) {
            updateRouteMarkers(mapView, points)
            // The elements are copied into the cache rather than keeping the presenter's list, so
            // the next comparison is against what was actually drawn.
            pointLocations.clear()
            pointLocations.addAll(points)
            contentChanged = true
        }
        if (!sameLocations(routeLocations, route)) {
            // Gets a mutable copy of the route, so the cached routeLocations is a separate list.
            RouteUtils.setRoute(this, routeLine, route.toMutableList())
            routeLocations.clear()
            routeLocations.addAll(route)
            contentChanged = true
        }
        return contentChanged
    }

    /**
     * Gets a map view, moves it into the map panel under a cover, and initialises it. onReady runs
     * on the frame after initialisation, and only while isActive() is true.
     */
    private fun createMap(onReady: (() -> Unit)?) {
        val map = ExtendedMapView.get(this)
        if (map != null) {
            // This observer is bound to the activity's lifecycle. In IdleState it marks user
            // interaction and stops any automatic centering; any other state only records the
            // map's current focus.
            map.interactionState.observe(this) {
                if (it == ExtendedMapView.InteractionState.IdleState) {
                    userInteracting = true
                    bottomSheetCallback.autoCenter = false
                    bottomSheetCallback.centeringJob?.cancel()
                } else {
                    focusPos = mapView?.focusPos
                }
            }
        }
        mapView = map
        if (map != null) {
            // The cover copies the panel's background, so the map stays hidden until the fade
            // below.
            mapOverlay = FrameLayout(this).apply {
                alpha = 1.0f
                background = binding.mapPanel.background
            }
            (map.parent as? ViewGroup)?.removeView(map)
            binding.mapPanel.removeAllViews()
            binding.mapPanel.addView(map)
            // Added after the map so the cover is drawn on top of it.
            binding.mapPanel.addView(mapOverlay)

            // The ready callback hides the progress indicator and calls setupMap again, which
            // takes the drawing branch once mapReady is true.
            initMapView(map) {
                binding.mapProgress.setGone()
                setupMap()

                // Posting waits until the map view's queued work has run. The isActive check skips
                // everything if it returns false by then.
                map.post {
                    if (isActive()) {
                        // Fade out the cover once the map has been drawn
                        mapOverlay?.animate()
                            ?.alpha(0.0f)
                            ?.setDuration(250)
                            ?.withEndAction {
                                // Any earlier centering job is cancelled before a new one starts,
                                // so only one focus coroutine runs at a time.
                                bottomSheetCallback.centeringJob?.cancel()
                                bottomSheetCallback.centeringJob = launch {
                                    focusOnRoute(presenter.getLocations())
                                }
                                // The cover is removed only after its fade ends, so the map is
                                // never shown half-covered without the animation.
                                binding.mapPanel.removeView(mapOverlay)
                                // In the collapsed state the route panel is slid in after the zoom
                                // controls have been laid out, because showRouteInfo uses the
                                // sheet height.
                                if (bottomSheet?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                                    binding.zoomControls.root.post {
                                        showRouteInfo()
                                    }
                                }
                            }
                            ?.start()
                        // Runs right after the fade starts, not after it ends.
                        onReady?.invoke()
                    }
                }
            }
        } else {
            // Without a map the loading indicator, trip info panel and zoom controls are all
            // hidden, and mapView stays null.
            binding.mapProgress.setGone()
            binding.tripInfo.root.setGone()
            binding.zoomControls.root.setGone()
        }
    }

    /**
     * Uses only the first call method. first() throws NoSuchElementException when methods is null
     * or empty, because orEmpty turns null into an empty list.
     */
    internal fun onContactCall(contact: CallContactResponse, createQuickAdd: Boolean) {
        val response = contact.methods.orEmpty().first()
        // When confirmation is needed, the contact is saved and dialled only after the neutral
        // button is pressed; any other way of closing the dialog does neither.
        if (response.needConfirmation) {
            showDialogWithText(object : AlertDialogFragment.AlertDialogListenerAdapter() {
                override fun onNeutralClick(requestCode: Int) {
                    presenter.saveContact(contact.contactId?.toString().orEmpty(), response.type.orEmpty())
                    showCallMethodError(response)
                }
            }, null, response.confirmationText, true, getString(R.string.Ok), null, null, 0)
        } else {
            // For this type the SMS app opens with the phone number and a prefilled body. If
            // startActivity throws (for example when no app handles the intent), the generic error
            // snack is shown instead.
            if (response.type == "sms_emergency_contact") {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + response.phone))
                intent.putExtra("sms_body", response.smsText)
                val result = runCatching { startActivity(intent) }
                if (result.isFailure) {
                    showSnack(getString(R.string.ProgramErrorMsg), -1)
                }
            } else {
                showCallMethodError(response)
            }
            // On this path the contact is saved after the attempt, whether or not the SMS app or
            // the dialler could be opened.
            presenter.saveContact(contact.contactId?.toString().orEmpty(), response.type.orEmpty())
        }
        // Runs on both paths immediately, even before a confirmation dialog has been answered.
        if (createQuickAdd) {
            presenter.clearState()
        }
    }

    /**
     * Cancels any running footer animation, such as one from showFooter, so the two don't fight;
     * it then slides the footer down by its own height while fading it.
     */
    internal fun animateFooterOut() {
        binding.bFooter.animate().cancel()
        binding.bFooter.animate()
            ?.translationY(binding.bFooter.height.toFloat())
            ?.alpha(0.0f)
            ?.setDuration(150)
            ?.withEndAction(::onFooterHidden)
            ?.start()
    }

    /**
     * The footer is made invisible rather than gone, so its layout space stays; updateSheetHeight
     * relies on its measured height.
     */
    private fun onFooterHidden() {
        binding.bFooter.setInvisible()
    }

    /**
     * Moves the trip info panel back to zero offset and then hides it, and slides the zoom
     * controls down out of view while fading them.
     */
    internal fun animatePanelsIn() {
        binding.tripInfo.root.animate()
            ?.translationY(0.0f)
            ?.setDuration(150)
            ?.withEndAction(::onRoutePanelHidden)
            ?.start()

        binding.zoomControls.root.animate()
            ?.translationY(binding.zoomControls.root.height.toFloat())
            ?.alpha(0.0f)
            ?.setDuration(150)
            ?.withEndAction(::onPointsPanelHidden)
            ?.start()
    }

    /**
     * Resetting the flag makes the next showRouteInfo slide the panel in again.
     */
    private fun onRoutePanelHidden() {
        binding.tripInfo.root.setInvisible()
        routeInfoShown = false
    }

    private fun onPointsPanelHidden() {
        binding.zoomControls.root.setInvisible()
    }

    /**
     * Press-and-hold zoom: zooming starts when the finger goes down and stops on up or cancel.
     * Returning true for ACTION_DOWN is what lets the button receive the later up event.
     */
    private fun onZoomInTouch(v: View, ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                animateZoom(mapView, true)
                binding.zoomControls.zoomIn.isPressed = true
                true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                stopZoomAnimation(mapView)
                binding.zoomControls.zoomIn.isPressed = false
                // Both buttons are refreshed, since reaching a zoom limit in one direction can
                // change whether the other is enabled.
                updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
                true
            }

            else -> false
        }
    }

    private fun onReportClick(v: View) {
        if (!isActive()) return
        Toast.makeText(applicationContext, "Report trip", Toast.LENGTH_SHORT).show()
    }

    /**
     * Mirrors onZoomInTouch with the zoom direction reversed.
     */
    private fun onZoomOutTouch(v: View, ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                animateZoom(mapView, false)
                binding.zoomControls.zoomOut.isPressed = true
                true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                stopZoomAnimation(mapView)
                binding.zoomControls.zoomOut.isPressed = false
                updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
                true
            }

            else -> false
        }
    }

    /**
     * Acts only when requestLocationIfNeeded returns true. It turns off location following and
     * moves the map focus to the last known location; with no last location nothing moves.
     */
    private fun onLocateClick(v: View) {
        if (requestLocationIfNeeded()) {
            followingEnabled = false
            val location = locationCenter.getLastLocation()
            if (location != null) {
                val map = mapView
                if (map != null) {
                    val pos = MapUtils.locationToMapPos(location)
                    focusPos = pos
                    map.setFocusPos(pos, 0.3f)
                }
            }
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Needs a non-empty phone from the presenter; the QR image view is passed along with the phone
     * and the driver name.
     */
    private fun onPhotoClick(v: View) {
        val phone = presenter.getPhone()?.takeIf(String::isNotEmpty)
        if (phone != null) {
            val driverName = presenter.getDriverName()
            ViewPhotoActivity.launch(this, phone, driverName, binding.qrImage)
        }
    }

    /**
     * Dials response?.url through dialPhone and shows the generic error snack only when that call
     * returns a failure; a null response passes a null url.
     */
    private fun showCallMethodError(response: CallMethodResponse?) {
        if (dialPhone(response?.url).exceptionOrNull() != null) {
            showSnack(getString(R.string.ProgramErrorMsg), -1)
        }
    }

    /**
     * False only before the first processOnStart, so the presenter can tell the first start from
     * later ones.
     */
    private var hasStarted = false

    /**
     * With location access, this registers for location updates and waits in a coroutine for a
     * current fix. Trip updates are started either way.
     */
    private fun processOnStart() {
        if (requestLocationIfNeeded()) {
            locationCenter.addReceiver(this)
            launch {
                locationCenter.awaitCurrentLocation()
            }
        }
        presenter.startTripUpdates(hasStarted)
        hasStarted = true
    }


    /**
     * Peek height is the on-screen distance from the top of the sheet to the status barrier, plus
     * 16dp. Example: sheet top at y 1200 and barrier at y 1500 give 300 plus dpToPx(16). It must
     * run after layout, which is why showTripInfo posts it.
     */
    private fun updatePeekHeight() {
        val originSize = IntArray(2)
        val statusSize = IntArray(2)
        binding.tripContent.getLocationOnScreen(originSize)
        binding.statusBottomBarrier.getLocationOnScreen(statusSize)
        val peekHeight = (statusSize[1] - originSize[1]).absoluteValue + dpToPx(16)
        bottomSheet?.setPeekHeight(peekHeight, false)
        // Measuring with 0, 0 (unspecified) gives the footer a measured height even while it is
        // invisible.
        binding.bFooter.measure(0, 0)

        // The half-expanded ratio is this content height divided by the sheet's measured height.
        // Example: 600 / 1500 = 0.4. With the toolbar guideline at 200 of a 2000 root (0.1), the
        // sum is 0.5, below 0.99, so 0.4 is kept.
        val maxHeight = binding.tripContent.paddingTop + binding.llRatingContainer.measuredHeight + binding.bFooter.measuredHeight
        val offset = binding.toolbarTopGuideline.y
        val halfExpandedRatio = offset / binding.clRoot.height
        var ratio = maxHeight.toFloat() / binding.tripContent.measuredHeight
        // The cap keeps the ratio plus the toolbar share at or below 0.99.
        if (ratio + halfExpandedRatio >= 0.99f) {
            ratio = 0.99f - halfExpandedRatio
        }
        // Any ratio outside (0, 1) falls back to 0.5; this includes NaN from a zero-height sheet,
        // since NaN fails both comparisons.
        bottomSheet?.halfExpandedRatio = if (!(ratio > 0.0f) || !(ratio < 1.0f)) 0.5f else ratio
    }

    /**
     * Does nothing unless the presenter is loading. The footer is made visible when its slide-up
     * animation starts.
     */
    internal fun showFooter() {
        if (!presenter.isLoading()) return
        binding.bFooter.animate().cancel()
        binding.bFooter.animate()?.translationY(0.0f)?.alpha(1.0f)
            ?.setDuration(150)?.withStartAction(::onFooterShown)?.start()
    }

    private fun onFooterShown() {
        binding.bFooter.makeVisible()
    }

    /**
     * Runs the caller's onDismiss if one was given; otherwise it just hides the loader through
     * showEmptyState.
     */
    private fun onLoaderDone(onDismiss: (() -> Unit)?) {
        if (!isActive()) return
        onDismiss?.invoke() ?: showEmptyState()
    }

    // Whether the route info panel was already slid in above the sheet.
    private var routeInfoShown = false

    /**
     * Needs mapReady. The info panel slides up by the current sheet height once, until
     * onRoutePanelHidden resets the flag. The zoom controls move on every call so they follow the
     * sheet. Example: peek 300, content height 1500 and offset 0.5 give 900, so translationY is
     * -900.
     */
    internal fun showRouteInfo() {
        if (!mapReady) return
        val routeShown = routeInfoShown

        if (!routeShown) {
            val animator = binding.tripInfo.root.animate()
            animator?.apply {
                translationY(this@JointTripInfoActivity.computeSheetHeight() * -1.0f)
                setDuration(150)
                withStartAction {
                    binding.tripInfo.root.apply {
                        // LinkMovementMethod makes links in the panel's text clickable.
                        movementMethod = LinkMovementMethod.getInstance()
                        makeVisible()
                    }
                }
                start()
            }
            routeInfoShown = true
        }
        binding.zoomControls.root.animate()
            ?.translationY(computeSheetHeight() * -1.0f)?.alpha(1.0f)
            ?.setDuration(150)
            ?.withStartAction {
                binding.zoomControls.root.makeVisible()
            }?.withEndAction {}?.start()
    }

    /**
     * Moves the map focus to the first location, with no animation. An empty list does nothing,
     * and once the user has interacted with the map only force can recentre it.
     */
    private fun focusOnRoute(list: List<Location>, force: Boolean = false) {
        val location = list.firstOrNull()
        if (location != null && (!userInteracting || force)) {
            val map = mapView
            if (map != null) {
                focusPos = MapUtils.locationToMapPos(location)
                map.setFocusPos(focusPos, 0.0f)
            }
        }
    }


    /**
     * The bottom padding lets content clear the footer while the presenter is loading, and a fixed
     * 32dp otherwise; both add the sheet's expanded offset (64dp from onCreate). Example: a 150px
     * footer plus a 192px offset gives 342px.
     */
    private fun updateSheetHeight() {
        if (presenter.isLoading()) {
            binding.clRoot.setPaddingBottom(binding.bFooter.measuredHeight + (bottomSheet?.expandedOffset ?: 0))
        } else {
            binding.clRoot.setPaddingBottom(dpToPx(32) + (bottomSheet?.expandedOffset ?: 0))
        }
    }

    // The layer whose extent the sheet callback fits the map to: the route without points, else the points
    internal fun focusLayer(): VectorLayer? = if (presenter.getTripPoints().isEmpty()) routeLayer else pointsLayer

    // Height of the sheet between its peek height and full height, following the slide offset
    internal fun computeSheetHeight(): Int {
        // Example: peek 300, content height 1500 and offset 0.25 give 300 + 1200 × 0.25 = 600.
        val peekHeight = bottomSheet?.peekHeight ?: 0
        return (peekHeight + (binding.tripContent.height - peekHeight) * sheetOffset).toInt()
    }

    /**
     * Alpha is restored after the fade, so the next makeVisible shows the spinner fully opaque.
     */
    private fun onImageHidden() {
        binding.pbPhotoLoader.setGone()
        binding.pbPhotoLoader.alpha = 1.0f
    }


    /**
     * Swaps the feedback button with its loader. While the loader is visible, showTripInfo leaves
     * the feedback button untouched.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            binding.fabFeedbackLoader.makeVisible()
            binding.fabFeedback.setInvisible()
            return
        }
        binding.fabFeedbackLoader.setGone()
        binding.fabFeedback.makeVisible()
    }

    override fun showMessage(msg: String?) {
        showSnack(msg)
    }

    /**
     * Only reports to analytics; the count itself reaches the presenter through requestToken's
     * dialog.
     */
    override fun setPassengersCount(count: Int) {
        analytics.onReservationGdClick(presenter.getTripInfo(), count)
    }

    /**
     * The main render pass. It draws or creates the map first, then fills the header, action
     * buttons and route points, sets the footer from the sheet state, and finally updates the
     * sheet padding and, after layout, the peek height.
     */
    override fun showTripInfo() {
        setupMap()
        // Sharing needs a phone, so the share button is hidden when there is none.
        binding.fabShare.setVisibilityByState(!presenter.getPhone().isNullOrEmpty())
        binding.tvTripDate.setVisibilityByState(presenter.isPaid())

        val title = presenter.getTitle()
        if (!title.isNullOrEmpty()) {
            binding.tvTripStatus.makeVisible()
            binding.tvTripStatus.text = title
        } else {
            binding.tvTripStatus.setGone()
        }
        showSubtitle(presenter.getStatusText())
        showQrCode(presenter.getQrCode())

        // The rating container is shown only when there is a call phone, which is written into its
        // label.
        val callPhone = presenter.getCallPhone()
        if (callPhone != null) {
            binding.tripCancelLabel.text = callPhone
            binding.cvRatingContainer.makeVisible()
        } else {
            binding.cvRatingContainer.setGone()
        }
        val hasDriver = presenter.hasDriver()
        if (hasDriver) {
            binding.fabCall.makeVisible()
            binding.tvCallTitle.makeVisible()
        } else {
            binding.fabCall.setGone()
            binding.tvCallTitle.setGone()
        }
        // The chat badge shows the unread count when it is above 0 and is hidden with an animation
        // otherwise.
        if (presenter.hasDriver()) {
            binding.fabChatToDriver.makeVisible()
            binding.chatBadge.makeVisible()
            binding.tvChatTitle.makeVisible()
            val unreadCount = presenter.getUnreadCount()
            if (unreadCount > 0) {
                AppUtils.showBadge(this, R.drawable.badge_bottom_nav_bg, binding.chatBadge, unreadCount.toString())
            } else {
                AppUtils.hideBadgeAnimated(binding.chatBadge)
            }
        } else {
            binding.fabChatToDriver.setGone()
            binding.chatBadge.setGone()
            binding.tvChatTitle.setGone()
            AppUtils.hideBadgeAnimated(binding.chatBadge)
        }
        if (presenter.isEditable()) {
            binding.fabCancel.makeVisible()
            binding.tvCancelTitle.makeVisible()
        } else {
            binding.fabCancel.setGone()
            binding.tvCancelTitle.setGone()
        }
        // Skipped while the feedback loader shows, so a refresh in progress isn't replaced by the
        // button.
        if (!binding.fabFeedbackLoader.isVisible()) {
            if (presenter.isCancelable()) {
                binding.fabFeedback.makeVisible()
                binding.tvFeedbackTitle.makeVisible()
            } else {
                binding.fabFeedback.setGone()
                binding.tvFeedbackTitle.setGone()
            }
        }

        val points = presenter.getTripPoints()
        // Point views are rebuilt only when their number changes, otherwise reused
        val recreate = binding.routePoints.childCount != points.size
        if (recreate) {
            binding.routePoints.removeAllViews()
        }
        for (i in points.indices) {
            val point = points.getOrNull(i)
            val pointView = if (recreate) {
                View.inflate(this, R.layout.simple_route_point_layout, null)
            } else {
                binding.routePoints.getChildAt(i)
            }
            pointView?.findViewById<TextView>(R.id.point_text)?.text = point?.address
            // The first point gets the departure color and every later point the destination
            // color.
            pointView?.findViewById<ImageView>(R.id.point_icon)?.setColorFilter(
                ContextCompat.getColor(this, if (i == 0) R.color.IconFromPoint else R.color.IconToPoint)
            )
            pointView?.findViewById<TextView>(R.id.point_comment)?.let { comment ->
                comment.text = point?.comment
                // Rows without a comment hide the comment line; this covers both null and empty
                // comments.
                if (comment.text.isNullOrEmpty()) {
                    comment.setGone()
                } else {
                    comment.makeVisible()
                }
            }
            if (recreate) {
                binding.routePoints.addView(pointView)
            }
        }
        binding.tripTitle.text = presenter.getTitle()
        binding.tripSubtitle.text = presenter.getSubtitle()
        // The seat chip shows only while the presenter is loading. Its digits are converted when
        // the language needs it, and its background is SecondaryColor at alpha 26 out of 255,
        // about 10%.
        if (presenter.isLoading()) {
            binding.chipSeatsCount.text = if (LanguageHandler.needsDigitConversion()) {
                convertDigits(presenter.getMaxPassengers().toString()) ?: ""
            } else {
                presenter.getMaxPassengers().toString()
            }
            binding.chipSeatsCount.setChipBackgroundColor(
                ColorStateList.valueOf(ColorUtils.setAlphaComponent(AppUtils.resolveThemeColor(this, R.attr.SecondaryColor, 0), 26))
            )
            binding.chipSeatsCount.makeVisible()
        } else {
            binding.chipSeatsCount.setInvisible()
        }
        val comment = presenter.getDescription()
        if (!comment.isNullOrEmpty()) {
            binding.tripCommentLabel.text = comment
            binding.tripCommentContainer.makeVisible()
        } else {
            binding.tripCommentContainer.setGone()
        }
        if (presenter.isExtraInfoVisible()) {
            binding.extraInfo.makeVisible()
        } else {
            binding.extraInfo.setGone()
        }
        // The footer slides in only while loading and with the sheet expanded or half expanded; in
        // every other case it slides out.
        if (presenter.isLoading()) {
            if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED ||
                bottomSheet?.state == BottomSheetBehavior.STATE_HALF_EXPANDED
            ) {
                showFooter()
            } else {
                animateFooterOut()
            }
        } else {
            animateFooterOut()
        }
        updateSheetHeight()
        // Posted because updatePeekHeight reads screen positions, which are final only after
        // layout.
        binding.tripContent.post {
            updatePeekHeight()
        }
    }

    override fun showTripCancelled() {
        analytics.onCancelApproved(presenter.getTripInfo(), presenter.getMaxPassengers())
    }

    /**
     * Any pending delayed hide is cancelled first. With a bitmap, the mascot's message is replaced
     * and the loader is dismissed from that callback. Without a bitmap but with a positive delay,
     * loaderHideRunnable is scheduled. Otherwise the loader stays until showEmptyState.
     */
    override fun showLoading(
        message: String?,
        mapItBitmap: Bitmap?,
        delayMs: Long,
        onDismiss: (() -> Unit)?
    ) {
        binding.loader.progressBar.removeCallbacks(loaderHideRunnable)
        loaderHideRunnable = Runnable {
            onLoaderDone(onDismiss)
        }

        binding.loader.progressBar.apply {
            show(this@JointTripInfoActivity, message)
            if (mapItBitmap != null) {
                setMascotBitmap(mapItBitmap)
                replaceMessage(SpannableString(StringExtension.fromHtml(message)), delayMs.toLong()) {
                    if (isActive()) {
                        onDismiss?.invoke() ?: showEmptyState()
                    }
                }
            } else if (delayMs > 0) {
                postDelayed(loaderHideRunnable, delayMs)
            }
        }
    }

    /**
     * When the footer is visible the snackbar is created in it and anchored to it, so it appears
     * above the footer. If the helper returns null, the base implementation is used.
     */
    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        val target: ViewGroup = if (binding.bFooter.isVisible()) binding.bFooter else binding.clRoot
        val snackbar = SnackbarHelper.makeSnackbar(target, message, duration)
        return if (snackbar != null) {
            if (binding.bFooter.isVisible()) {
                snackbar.anchorView = binding.bFooter
            }
            snackbar
        } else {
            super.showSnackbar(message, duration)
        }
    }

    /**
     * Also removes the pending delayed hide, so it cannot run again after the loader is gone.
     */
    override fun showEmptyState() {
        binding.loader.progressBar.hide(this)
        binding.loader.progressBar.removeCallbacks(loaderHideRunnable)
    }

    /**
     * The selected ticket type is passed to the presenter's shareKeyValue together with this
     * activity.
     */
    override fun showTicketTypes() {
        val sheet = TicketTypesSheet.newInstance(object : TicketTypesSheet.TypeSelectionListener {
            override fun onTypeSelected(type: KeyValue) {
                presenter.shareKeyValue(this@JointTripInfoActivity, type)
            }
        })
        showFragmentSafely(supportFragmentManager, sheet, CoreTags.dialogTag)
    }

    /**
     * Places the my-location marker at the last known location when there is one; with no location
     * the marker keeps its previous state. The locate button's visibility then follows the
     * marker's visibility.
     */
    override fun onMapRefresh() {
        super.onMapRefresh()
        val location = locationCenter.getLastLocation()
        if (location != null && mapView != null) {
            myLocationMarker?.isVisible = true
            myLocationMarker?.pos = MapUtils.locationToMapPos(location)
        }
        if (myLocationMarker?.isVisible == true) {
            binding.zoomControls.myLocation.makeVisible()
        } else {
            binding.zoomControls.myLocation.setInvisible()
        }
    }

    /**
     * Opened with the "feedback" source. Skipping clears the state and opens the chat, but only
     * when there is an orderId. Choosing a ticket opens a new ticket for the entry whose key is
     * "6"; a null list or no such entry does nothing.
     */
    override fun showContactMethods(orderId: Long?, ticketTypes: List<KeyValue>?) {
        val dialog = CallMethodsFragment.newInstance(orderId, "feedback", object : CallMethodsFragment.Listener {
            override fun handlePlace(text: String?): Boolean {
                return false
            }

            override fun onMethodSelected(contact: CallContactResponse, createQuickAdd: Boolean) {
                onContactCall(contact, createQuickAdd)
            }

            override fun onSkip() {
                if (orderId != null) {
                    presenter.clearState()
                    ChatActivity.launch(this@JointTripInfoActivity, orderId)
                }
            }

            override fun onTicketSelected() {
                if (ticketTypes != null) {
                    val value = ticketTypes.firstOrNull { it.key == "6" }
                    if (value != null) {
                        TicketActivity.showNewTicket(this@JointTripInfoActivity, orderId, value, true)
                    }
                }
            }
        }, true)
        showFragmentSafely(supportFragmentManager, dialog, CoreTags.dialogTag)
    }

    /**
     * Has three outcomes: a bitmap shows the image, a null bitmap with a placeholder shows only
     * the spinner, and anything else hides the container.
     */
    override fun showQrCode(qrCode: Bitmap?) {
        if (qrCode != null) {
            binding.qrCode.makeVisible()
            binding.qrImage.setColorFilter(0)
            binding.qrImage.setImageBitmap(qrCode)
            // If the spinner is showing, the two views crossfade. The spinner fades out over
            // 250ms, and the image starts at 0.4 scale, 8dp lower and transparent, then grows into
            // place after a 150ms delay.
            if (binding.pbPhotoLoader.isVisible()) {
                binding.pbPhotoLoader.animate().cancel()
                binding.pbPhotoLoader.animate()
                    .setDuration(250)
                    .alpha(0.0f)
                    .withEndAction(::onImageHidden)
                    .start()
                binding.qrImage.animate().cancel()
                binding.qrImage.run {
                    translationY = dpToPx(8).toFloat()
                    scaleX = 0.4f
                    scaleY = 0.4f
                    alpha = 0.0f
                }
                binding.qrImage.makeVisible()
                binding.qrImage.animate()
                    .setStartDelay(150)
                    .setDuration(250)
                    .alpha(1.0f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationY(0.0f)
                    .start()
            } else {
                binding.pbPhotoLoader.setGone()
                binding.qrImage.makeVisible()
            }
        } else if (presenter.hasPhotoPlaceholder()) {
            binding.qrCode.makeVisible()
            // Invisible rather than gone, so the image keeps its space while the spinner is shown.
            binding.qrImage.setInvisible()
            binding.pbPhotoLoader.makeVisible()
        } else {
            binding.qrCode.setGone()
        }
    }

    /**
     * Reports the dialog as closed, expands the sheet while loading, and repeats the start work if
     * the activity is in its started state.
     */
    override fun showDialogClosed() {
        analytics.onCancelDialogBack(presenter.getTripInfo())
        if (presenter.isLoading()) {
            bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        if (isStartedState) {
            processOnStart()
        }
    }

    /**
     * Closes this screen.
     */
    override fun hideProgress() {
        finish()
    }

    /**
     * Opens the onboarding screen for the given orderId.
     */
    override fun showTitle(orderId: String?) {
        startActivity(OnboardingActivity.newIntent(this, orderId))
    }

    /**
     * The footer is shown or hidden according to the flag.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        binding.bFooter.setVisibilityByState(enabled)
    }

    /**
     * Only enables or disables the call button.
     */
    override fun setFormVisible(isEnabled: Boolean) {
        binding.fabCall.isEnabled = isEnabled
    }

    /**
     * The order matters. The theme is set before super.onCreate, and if setContentViewSafely fails
     * nothing else is set up and the presenter is never attached. The sheet starts collapsed with
     * a peek of 0 until updatePeekHeight runs, and the presenter is bound last, after every
     * listener exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.TranslucentStatusAppTheme)
        super.onCreate(savedInstanceState)
        binding = JointTripInfoBinding.inflate(layoutInflater)
        val view = binding.root
        if (!setContentViewSafely(view)) return
        window.addFlags(128)
        bottomSheet = BottomSheetBehavior.from(binding.tripContent).apply {
            peekHeight = 0
            state = BottomSheetBehavior.STATE_COLLAPSED
            // This offset is also added to the bottom padding in updateSheetHeight.
            expandedOffset = dpToPx(64)
            addBottomSheetCallback(bottomSheetCallback)
        }
        binding.zoomControls.myLocation.setGone()
        binding.zoomControls.compass.setGone()
        binding.zoomControls.zoomIn.setOnTouchListener { v, ev -> onZoomInTouch(v, ev) }
        binding.zoomControls.zoomOut.setOnTouchListener { v, ev -> onZoomOutTouch(v, ev) }
        binding.zoomControls.myLocation.setOnClickListener { v -> onLocateClick(v) }
        binding.backButton.setOnClickListener { v -> onBackClick(v) }
        binding.rvRating.setCallbacks(object : RatingView.OnRatingChangedListener {
            override fun onRatingChanged(ratingValue: Int) {
                Toast.makeText(applicationContext, "Open rating screen $ratingValue", Toast.LENGTH_SHORT).show()
            }
        })
        binding.qrCode.setOnClickListener { v -> onPhotoClick(v) }
        // Each action button ignores repeat clicks within 1000ms. Sharing sends a plain-text
        // intent whose text is share_track formatted with the phone, and only when a phone exists.
        binding.fabShare.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                presenter.getPhone()?.let { phone ->
                    val context: Context = this@JointTripInfoActivity
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_long))
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.share_track), phone))
                    context.startActivity(Intent.createChooser(shareIntent, null))
                }
            }
        })
        binding.fabCall.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                if (!isActive()) return
                analytics.onCallClick()
                // Opened with the "driver" source; skipping and ticket selection do nothing here.
                val dialog = CallMethodsFragment.newInstance(
                    presenter.getTripId(),
                    "driver",
                    object : CallMethodsFragment.Listener {
                        override fun handlePlace(text: String?): Boolean {
                            return false
                        }

                        override fun onMethodSelected(contact: CallContactResponse, createQuickAdd: Boolean) {
                            onContactCall(contact, createQuickAdd)
                        }

                        override fun onSkip() {
                        }

                        override fun onTicketSelected() {
                        }
                    }, false
                )
                showFragmentSafely(supportFragmentManager, dialog, CoreTags.dialogTag)
            }
        })
        binding.fabChatToDriver.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                if (!isActive()) return
                Toast.makeText(applicationContext, "Chat", Toast.LENGTH_SHORT).show()
            }
        })
        binding.fabCancel.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                if (!isActive()) return
                analytics.onCancelClick(presenter.getTripInfo(), presenter.getMaxPassengers())
                val context: Context = this@JointTripInfoActivity
                // The buttons are handled by DialogClickListener. Dismissing the dialog with back
                // or an outside tap only reports the dialog as closed.
                val dialog = DialogFactory.createDialog(
                    context,
                    message = context.getString(R.string.WantToCancelTrip),
                    cancelable = true,
                    positiveText = getString(R.string.CancelTrip),
                    negativeText = getString(R.string.back),
                    listener = DialogClickListener(this@JointTripInfoActivity)
                )
                dialog?.apply {
                    setOnCancelListener {
                        analytics.onCancelDialogBack(presenter.getTripInfo())
                    }
                }?.show()
            }
        })
        binding.fabFeedback.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                if (!isActive()) return
                // Shows the feedback loader before asking the presenter to open the map;
                // setRefreshing(false) is what restores the button.
                setRefreshing(true)
                presenter.openMap(this@JointTripInfoActivity)
            }
        })
        binding.flChatToDriverContainer.setOnClickListener { v -> onReportClick(v) }

        // Pushes the zoom controls and the points guideline down by the status bar height. Both
        // add to their existing values rather than replacing them.
        AppUtils.awaitStatusBarHeight(this, binding.root) { offset ->
            fun addTopMargin(margin: Int, target: View?) {
                val params = target?.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    params.topMargin += margin
                    target.layoutParams = params
                }
            }
            addTopMargin(offset, binding.zoomControls.root)

            val params = binding.pointsLayer.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.guideBegin += offset
                binding.pointsLayer.layoutParams = params
            }
        }

        binding.bFooter.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                // Reports the reservation with the current count and then lets the presenter
                // finish the screen.
                analytics.onReservationOkClick(presenter.getTripInfo(), presenter.getCount())
                presenter.finishScreen()
            }
        })
        binding.bFooter.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // A one-shot listener: it removes itself on the first layout, so the padding is
                // computed once from the footer's real measured height.
                view.removeOnLayoutChangeListener(this)
                updateSheetHeight()
            }
        })
        // Unchecked cast. It throws ClassCastException if the injected presenter is not a
        // Presenter at all.
        @Suppress("UNCHECKED_CAST")
        (presenter as Presenter<JointTripFormView>).attach(this, this)
        // Gets the launch intent; the presenter reads the trip from it and starts calling back
        // into this view.
        presenter.bindView(this, intent)
    }

    /**
     * The presenter's current job is cancelled before the presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (presenter as? Presenter<*>)?.currentJob()?.cancel()
        presenter.destroy()
    }

    /**
     * Each location update refreshes the marker. The locate button is shown only while a location
     * is known.
     */
    override fun onLocationUpdated(location: Location?) {
        super.onLocationUpdated(location)
        onMapRefresh()
        if (location != null) {
            binding.zoomControls.myLocation.makeVisible()
        } else {
            binding.zoomControls.myLocation.setInvisible()
        }
    }

    /**
     * If the presenter's job is still running, handleIntent is deferred until the job completes,
     * including completion by cancellation; otherwise the intent is handled at once.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val p = presenter as? Presenter<*>
        if (p != null && p.currentJob().isActive) {
            p.currentJob().invokeOnCompletion {
                presenter.handleIntent(intent)
            }
        } else {
            presenter.handleIntent(intent)
        }
    }

    /**
     * Start work runs here only once the presenter's job is done. Otherwise it can still run from
     * showDialogClosed while the activity is started.
     */
    override fun onStart() {
        super.onStart()
        val p = presenter as? Presenter<*>
        if (p != null && p.isJobCompleted) {
            processOnStart()
        }
    }

    /**
     * On stop the presenter's showContent is called.
     */
    override fun onStop() {
        super.onStop()
        presenter.showContent()
    }

    /**
     * The passenger dialog starts with the presenter's current count. Selecting passes the new
     * count to the presenter, while closing only reports to analytics.
     */
    override fun requestToken(source: Int) {
        analytics.onReservationOpened(presenter.getTripInfo())
        val passengersDialog = PassengersDialog.newInstance(object : PassengersDialog.Listener {
            override fun onSelected(dialog: DialogInterface?, count: Int) {
                dialog?.dismiss()
                analytics.onProceedClick(presenter.getTripInfo())
                presenter.setPassengerCount(count)
            }

            override fun onClosed(dialog: DialogInterface?) {
                dialog?.dismiss()
                analytics.onReservationCancelClick(presenter.getTripInfo())
            }
        }, presenter.getCount())
        showFragmentSafely(supportFragmentManager, passengersDialog, CoreTags.dialogTag)
    }

    /**
     * A null or empty value hides the header; otherwise the header shows the value.
     */
    override fun showSubtitle(orderId: CharSequence?) {
        val nullIfEmpty = orderId.takeUnless(CharSequence?::isNullOrEmpty)
        if (nullIfEmpty != null) {
            binding.tripHeader.makeVisible()
            binding.tripHeader.text = nullIfEmpty
        } else {
            binding.tripHeader.setGone()
        }
    }

    /**
     * On confirm the loader is shown and the fields go to the presenter in the order surname,
     * name, patronymic, which differs from the listener's order.
     */
    override fun fillForm(
        name: FormField,
        surname: FormField,
        patronymic: FormField
    ) {
        val dialog = NameDialog.newInstance(
            getString(R.string.SpecifyPersonalInfo),
            name,
            surname,
            patronymic,
            true,
            getString(R.string.next),
            object : NameDialog.Listener {
                override fun onConfirmed(name: String?, surname: String?, patronymic: String?) {
                    this@JointTripInfoActivity.showLoading()
                    presenter.showDialog(surname, name, patronymic)
                }
            })
        showFragmentSafely(supportFragmentManager, dialog, "fragment_dialog")
    }

    companion object {
        /**
         * A null context does nothing. The trip info goes under the "extraJointTripInfo" extra,
         * and any exception from starting the activity is swallowed by runCatching.
         */
        fun start(context: Context?, info: JointTripInfo?) {
            runCatching {
                if (context != null) {
                    val intent = Intent(context, JointTripInfoActivity::class.java)
                    intent.putExtra("extraJointTripInfo", info)
                    context.startActivity(intent)
                }
            }
        }
    }
}
