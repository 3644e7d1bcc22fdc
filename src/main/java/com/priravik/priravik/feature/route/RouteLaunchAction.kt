/*
 * Wraps startAddressSearchAtOne as a no-argument function, so any holder of a ()->Unit can start
 * it with the stored context, view model, launcher and callbacks.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RouteLaunchAction (
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: RouteViewModel,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val listener: RoutePointsHelper.RoutePointsCallbacks?
) :()->Unit {
    override fun invoke() {
        // Each call launches a new coroutine and returns without waiting for it.
        scope.launch {
            startAddressSearchAtOne(context, viewModel, launcher, listener)
        }
    }

}
