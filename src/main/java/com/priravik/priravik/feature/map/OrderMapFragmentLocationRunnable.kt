package com.priravik.priravik.feature.map

import android.location.Location
import app.map.utils.MapPosConverter
import kotlinx.coroutines.launch

class OrderMapFragmentLocationRunnable(private val fragment: OrderMapFragment,
                                       private val location: Location?) : () -> Unit {
    override fun invoke() {
        // Waits 500 ms before updating; nothing is posted when the fragment's handler is null.
        fragment.handler?.postDelayed({ updateLocation() }, 500L)
    }

    private fun updateLocation() {
        // Acts only when the map view is null, or when its isInteractionIdle() returns false or
        // null, and, as the map's other address lookups, only while the route has a single point
        // (a route set in the meantime keeps its pickup). A null location always skips the update.
        if (fragment.mapView?.isInteractionIdle()?.not() != false && location != null &&
            fragment.viewModel.singleRoutePoint.value == true) {
            fragment.mapController?.highlightObjects(MapPosConverter.toMapPos(location))
            fragment.launch { fragment.viewModel.fetchAddress(fragment.mapView, MapPosConverter.toMapPos(location)) }
        }
    }
}
