/*
 * Drives a pulse on the map from location updates. A non-null location starts the pulse there, and
 * null stops it.
 */
package com.priravik.priravik.feature.trip

import android.location.Location
import androidx.core.content.ContextCompat
import com.priravik.base.R
import map.pulse.LocationPulse

internal class LocationPulseListener(
    private val activity: TripActivity,
) : Function1<Location?, Unit> {
    override fun invoke(location: Location?) {
        if (location != null) {
            // Created on the first non-null location and then reused, so later updates restart the
            // same pulse object.
            if (activity.locationPulse == null) {
                activity.locationPulse = LocationPulse(
                    ContextCompat.getColor(activity, R.color.PulseAnimationColor),
                    activity.mapView
                )
            }
            activity.locationPulse?.start(location)
        } else {
            // Before any location has arrived no pulse exists, so null does nothing.
            activity.locationPulse?.stop()
        }
    }
}
