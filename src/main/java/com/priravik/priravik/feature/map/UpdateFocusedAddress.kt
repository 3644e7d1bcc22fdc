/*
 * Highlights the map's stable focus position and, only while the route has a single point, resets
 * the picker and fetches that address.
 */
package com.priravik.priravik.feature.map

internal suspend fun OrderMapFragment.updateFocusedAddress() {
    val focus = mapView?.getStableFocusPos(pos = mapView?.focusPos)
    if (focus != null) {
        mapController?.highlightObjects(focus)
        if (viewModel.singleRoutePoint.value == true) {
            addressPicker?.reset()
            viewModel.fetchAddress(mapView, focus)
        }
    }
}
