/*
 * Passes each boolean it receives to the activity's setOverlayEnabled, together with the
 * activity's map container.
 */
package com.priravik.priravik.feature.address_search

class BooleanFlagHandler(private val activity: AddressSearchActivity) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        activity.setOverlayEnabled(p1, activity.mapContainer)
    }
}
