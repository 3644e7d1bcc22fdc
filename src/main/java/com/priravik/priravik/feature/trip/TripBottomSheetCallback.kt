/*
 * Links the trip bottom sheet's movement to the map panel and the screen layout. onSlide records
 * the lowest sheet position seen, shifts the panel up by half the distance the sheet has since
 * risen, and clears centeringEnabled on a user drag. onStateChanged refreshes the layout for each
 * state and may create the map view. It then schedules centeringTask 500 ms later through
 * stateJob, cancelling the previous job first. centeringTask reschedules itself while the panel
 * moves, then fits the target into the area above the sheet.
 */
package com.priravik.priravik.feature.trip

import android.view.View
import com.rallevia.core.MapBounds
import com.rallevia.core.ScreenBounds
import com.rallevia.core.ScreenPos
import com.rallevia.datasources.LocalVectorDataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.map.utils.MapPosConverter
import app.map.utils.MapUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Callback for the trip bottom sheet */
internal class TripBottomSheetCallback(private val activity: TripActivity) : BottomSheetBehavior.BottomSheetCallback() {
    /** Largest top coordinate the sheet has reached */
    private var lastTop = -1
    /** Whether the map should be centered when the sheet changes; cleared once the sheet is dragged */
    var centeringEnabled = true
    /** Job responsible for delayed centering */
    var stateJob: Job? = null

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // lastTop starts at -1. The first sample is taken only when the sheet is not settling, so
        // an animation in progress does not set the baseline.
        if (lastTop < 0) {
            val sheet = activity.bottomSheetBehavior
            if (sheet == null || sheet.state != BottomSheetBehavior.STATE_SETTLING) {
                lastTop = activity.binding.sheetContainer.top
            }
        } else if (lastTop < activity.binding.sheetContainer.top) {
            lastTop = activity.binding.sheetContainer.top
        }
        // For example, lastTop 1200 and a current top of 1000 give diff 200, and the panel moves
        // up by 100 px. Integer division rounds an odd diff down.
        val diff = lastTop - activity.binding.sheetContainer.top
        if (diff >= 0) {
            activity.panel?.setTranslationY((diff / 2).toFloat() * -1.0f)
        }
        val sheet = activity.bottomSheetBehavior
        // A user drag turns centering off, and nothing in this class sets it back to true.
        sheet?.takeIf { it.state == BottomSheetBehavior.STATE_DRAGGING }?.let { centeringEnabled = false }
        activity.sheetOffset = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            activity.binding.sheetContent.root.post { activity.refreshLayout() }
            activity.reloadTrip()
            activity.tripViewModel.status.pay2Driver?.takeIf { it.enabled == true }?.let {
                activity.collapsePay2Driver(it)
            }
        }
        if (BottomSheetBehavior.STATE_HALF_EXPANDED == newState || BottomSheetBehavior.STATE_EXPANDED == newState) {
            activity.binding.sheetContent.root.post { activity.updateExpandedLayout() }
            activity.updateDisplay()
            activity.tripViewModel.status.pay2Driver?.takeIf { it.enabled == true }?.let {
                activity.handleDriverSelection(it)
            }
            activity.showNoRouteMessage()
        }
        // Centering is scheduled only for non-drag states whose last slide offset is within 0..1.
        // Otherwise any pending centering is cancelled.
        if (newState != BottomSheetBehavior.STATE_DRAGGING && !(activity.sheetOffset < 0.0f) && !(activity.sheetOffset > 1.0f)) {
            this.stateJob?.cancel()
            this.stateJob = activity.launch { centeringTask(500L) }
        } else {
            this.stateJob?.cancel()
        }
        // The map view is created only while the panel is null, the map is available and the sheet
        // is dragging, half-expanded, expanded or collapsed.
        if (activity.panel == null && activity.isMapAvailable() && (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED)) {
            activity.createMapView()
        }
    }

    /** Wait for [delayMillis] milliseconds, then move the map so the target position fits above the sheet */
    suspend fun centeringTask(delayMillis: Long) {
        delay(delayMillis)
        // These checks run after the delay because the activity may have finished, or the user may
        // have dragged the sheet, in the meantime.
        if (activity.panel == null || activity.isFinishing || activity.isDestroyed || !centeringEnabled) {
            return
        }
        val p = activity.panel
        // While the panel is still moving, centering retries after 1000 ms instead of fitting
        // bounds mid-motion.
        if (p?.isMoving() == true) {
            this.stateJob?.cancel()
            this.stateJob = activity.launch { centeringTask(1000L) }
            return
        }
        val trip = activity.tripState
        // Centering is skipped when tripState equals the sheet container's height.
        if (trip == activity.binding.sheetContainer.height) {
            return
        }
        val order = activity.tripViewModel.loadTrackOrder()
        // Bounds come from the map layer's data extent when the tracked order has track data,
        // otherwise from the route layer. A data source that is not a LocalVectorDataSource yields
        // null and stops centering.
        val bounds = if (order?.trackData?.isNotEmpty() == true) {
            (activity.mapLayer?.dataSource as? LocalVectorDataSource)?.dataExtent
        } else {
            (activity.routeLayer?.dataSource as? LocalVectorDataSource)?.dataExtent
        }
        if (bounds != null && activity.mapPos != null) {
            activity.panel?.also { panel ->
                val loc = activity.location
                // The target is a zero-size box at the device location when the trip is loaded and
                // the location is non-empty, otherwise at mapPos.
                val targetBounds = if (activity.isTripLoaded && loc != null && !MapUtils.isEmptyLocation(loc)) {
                    val p = MapPosConverter.toMapPos(loc)
                    MapBounds(p, p)
                } else {
                    MapBounds(activity.mapPos, activity.mapPos)
                }
                // The fit area spans the panel's full width and its height minus three fifths of
                // tripState. For example, a height of 2000 and a tripState of 1000 give a vertical
                // range of 0..1400.
                panel.moveToFitBounds(
                    targetBounds,
                    ScreenBounds(
                        ScreenPos(0.0f, 0.0f),
                        ScreenPos(
                            panel.width.toFloat(),
                            (panel.height - ((trip * 3) / 5)).toFloat()
                        )
                    ),
                    true,
                    0.5f
                )
            }
        }
    }
}
