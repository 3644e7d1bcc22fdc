/*
 * Centers the map on the last known location when one exists. It hides the address list and both
 * panels and shows the center marker, which is hidden again after 300 ms. Without a location it
 * shows an updating message, and it waits for the current location when location is unavailable.
 */
package com.priravik.priravik.feature.address_search

import com.priravik.base.R

private object LocateCurrentPositionTask {

    suspend fun run(context: AddressSearchActivity) {
        val location = context.locationCenter.getLastLocation()
        if (location != null) {
            context.hideAddressList()
            context.hideTopPanel()
            context.hideBottomPanel()
            context.centerOnCurrentLocation(true, true)
            context.binding.centerMarker.show()
            context.mapHandler.postDelayed({
                hideLoadingIndicator(context)
            }, 300)
            return
        }

        context.showSnack(context.getString(R.string.LocationUpdating))
        if (!context.locationCenter.isLocationAvailable()) {
            context.locationCenter.awaitCurrentLocation()
        }
    }

    private fun hideLoadingIndicator(context: AddressSearchActivity) {
        context.binding.centerMarker.hide()
    }
}
