/*
 * Confirms a speed-up search by launching a coroutine from the activity that passes the mode and
 * service data to the view model. It returns immediately.
 */
package com.priravik.priravik.feature.trip

import kotlinx.coroutines.launch
import app.speedup.SpeedUpMode

internal class SpeedUpSearchHandler(
    private val activity: TripActivity,
) : (SpeedUpMode, Any?) -> Unit {
    override fun invoke(mode: SpeedUpMode, addServiceData: Any?) {
        activity.launch { activity.tripViewModel.speedUpSearchConfirm(mode, addServiceData) }
    }
}
