/*
 * Animates the activity's top panel layout, using each received flag as the show argument.
 */
package com.priravik.priravik.feature.trip

internal class LocationFlagListener(
    private val activity: TripActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(showTopPanel: Boolean) {
        activity.animatePanel(
            showTopPanel,
            activity.panelTopLayout
        )
    }
}
