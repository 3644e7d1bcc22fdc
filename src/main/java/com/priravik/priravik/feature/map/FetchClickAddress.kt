/*
 * Looks up the address at a map click position through the view model.
 */
package com.priravik.priravik.feature.map

import com.rallevia.ui.MapClickInfo

internal suspend fun OrderMapFragment.fetchClickAddress(info: MapClickInfo) {
    viewModel.fetchAddress(mapView, info.clickPos)
}
