/*
 * Focuses the map on the view model's selected city when there is one and it has both coordinates.
 * It highlights objects at that position, hides the bottom panel and shows the center marker.
 */
package com.priravik.priravik.feature.address_search

import app.map.utils.MapUtils

private object CityFocusTask {

    suspend fun run(context: AddressSearchActivity) {
        val viewModel = context.viewModel
        val city = viewModel.getSelectedCity() ?: return

        val lat = city.latitude
        val lon = city.longitude

        if (lat != null && lon != null) {
            val position = MapUtils.toMercatorMapPos(lon, lat)
            context.markerController?.highlightObjects(position)
            context.mapView?.setFocusPos(position, 0.3f)
            context.hideBottomPanel()
            context.binding.centerMarker.show()
        }
    }
}
