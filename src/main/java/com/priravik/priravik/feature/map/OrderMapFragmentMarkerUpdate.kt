/*
 * Moves the fragment's location marker to the given location and shows it; a null location or a
 * missing marker leaves everything unchanged.
 */
package com.priravik.priravik.feature.map

import android.location.Location
import app.map.utils.MapPosConverter

class OrderMapFragmentMarkerUpdate(
        private val location: Location?,
        private val fragment: OrderMapFragment
) : () -> Unit {
    override fun invoke() {
        location?.let {
            fragment.myLocationMarker?.run {
                pos = MapPosConverter.toMapPos(it)
                setVisible(true)
            }
        }
    }
}
