/*
 * Reloads the trip and collapses the bottom sheet. Once a trip is loaded, it clears map moving and
 * following and forwards the status.
 */
package com.priravik.priravik.feature.trip

import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.map.utils.MapUtils

internal suspend fun TripActivity.initMapView() {
    reloadTrip()
    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    if (isTripLoaded) {
        isMapMoved = false
        scrollHelper?.isFollowing = false
        // Copied into a local so the null check smart-casts before MapUtils.isEmptyLocation.
        val location = location
        forwardShowStatus(
            location != null && !MapUtils.isEmptyLocation(location),
            tripViewModel.loadTrackOrder()?.status
        )
    }
}
