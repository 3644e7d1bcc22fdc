/*
 * Moves the map in step with a bottom sheet and recentres it after the sheet settles. While the
 * sheet slides, the map is raised by half the distance the sheet top has risen above its lowest
 * recorded position. State changes show or hide route info, panels and the footer, and restart a
 * delayed centering job. That job checks the activity, the autoCenter flag and the map, then fits
 * the focus position into the screen area above part of the sheet. This class only ever sets
 * autoCenter to false, when the user drags.
 */
package com.priravik.priravik.feature.joint_trip

import android.view.View
import com.rallevia.core.MapBounds
import com.rallevia.core.ScreenBounds
import com.rallevia.core.ScreenPos
import com.rallevia.datasources.LocalVectorDataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING
import com.priravik.priravik.ui.widgets.ExtendedMapView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @property centeringJob is used to perform autocentering of the map.
 * Works only in case of interaction idle.
 * @property autoCenter is used to decide whether the program re-centering is necessary.
 */
class BottomSheetCallback(
    private val activity: JointTripInfoActivity
) : BottomSheetBehavior.BottomSheetCallback() {

    var centeringJob: Job? = null
    var autoCenter = true
    /**
     * Largest sheet top seen so far, which is its lowest point on screen; -1 means nothing has
     * been recorded yet.
     */
    private var lastSheetTop = -1

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (lastSheetTop < 0) {
            // The first value is not recorded while the sheet is settling, so the reference is
            // taken from a resting or dragged position.
            if (activity.bottomSheet?.state != STATE_SETTLING)
                lastSheetTop = activity.binding.tripContent.top
        } else if (lastSheetTop < activity.binding.tripContent.top) {
            lastSheetTop = activity.binding.tripContent.top
        }
        // Example: if lastSheetTop is 800 and the top is now 600, delta is 200 and the map shifts
        // up by 100 pixels.
        val delta = lastSheetTop - activity.binding.tripContent.top
        if (delta >= 0)
            activity.mapView?.translationY = -1 * (delta / 2).toFloat()
        if (activity.bottomSheet?.state == STATE_DRAGGING)
            autoCenter = false
        activity.sheetOffset = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (STATE_COLLAPSED == newState) {
            activity.binding.zoomControls.root.post(activity::showRouteInfo)
            activity.animateFooterOut()
        }
        if (STATE_EXPANDED == newState ||
             STATE_HALF_EXPANDED == newState ) {
            activity.binding.zoomControls.root.post(activity::animatePanelsIn)
            activity.showFooter()
        }
        // The check is written as negations, so an offset of NaN also schedules centering;
        // dragging or an offset outside 0..1 only cancels the job.
        if (newState != STATE_DRAGGING && !(activity.sheetOffset < 0f) && !(activity.sheetOffset > 1f)) {
            // The previous job is cancelled first so at most one centering job stays pending.
            centeringJob?.cancel()
            centeringJob = activity.launch { centeringTask(500L) }
        } else {
            centeringJob?.cancel()
        }
    }

    suspend fun centeringTask(delayMillis: Long) {
        delay(delayMillis)
        val map = activity.mapView
        if (activity.isFinishing || activity.isDestroyed || !autoCenter || map == null) return
        // When isInteractionIdle() returns true, the move is put off and retried after 1000 ms.
        if (map is ExtendedMapView && map.isInteractionIdle()) {
            centeringJob?.cancel()
            centeringJob = activity.launch { centeringTask(1000L) }
            return
        }
        // No move is made when the computed sheet height equals the content height.
        if (activity.computeSheetHeight() != activity.binding.tripContent.height) {
            val layer = activity.focusLayer()
            val extent = (layer?.dataSource as? LocalVectorDataSource)?.dataExtent
            val focusPos = activity.focusPos
            if (extent != null && focusPos != null) {
                // The extent is only checked for null; the bounds collapse to the single focus
                // point, so the move centres on it.
                val bounds = MapBounds(focusPos, focusPos)
                map?.moveToFitBounds(
                    bounds,
                    ScreenBounds(
                        ScreenPos(0f, 0f),
                        ScreenPos(
                            map.width.toFloat(),
                            (map.height - 3 * activity.computeSheetHeight() / 5).toFloat()
                        )
                    ),
                    true,
                    0.5f
                )
            }
        }
    }
}
