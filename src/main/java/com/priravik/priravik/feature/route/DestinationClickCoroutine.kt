/*
 * Handles a tap on the destination. With more than one route point it shows the edit panel, and
 * otherwise it opens the route points picker with the hint for index 1. Both paths hand the same
 * scope, context, view model, launcher and callbacks to the listener or launch action that
 * receives the later result.
 */
package com.priravik.priravik.feature.route

import com.priravik.priravik.feature.route.RoutePointsHelper.RoutePointsCallbacks

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope

class DestinationClickCoroutine(
    val viewModel: RouteViewModel,
    val context: Context,
    val callbacks: RoutePointsCallbacks?,
    val manager: FragmentManager,
    val scope: CoroutineScope,
    val launcher: ActivityResultLauncher<Intent>?,
) {
    suspend fun run() {
        // A missing count counts as zero, so it takes the single-point path.
        val count = viewModel.pointCountLive.value ?: 0
        if (count > 1) {
            // Callbacks hear about the panel before it is built and shown under the tag
            // edit_route.
            callbacks?.onEditPanelOpening()
            val listener = RoutePointsListener(scope, context, viewModel, launcher, callbacks)
            val panel = viewModel.createEditPanel(listener)
            panel.show(manager, "edit_route")
        } else {
            val hint = viewModel.getPointHint(1)
            RoutePointsHelper.showRoutePoints(
                context,
                hint,
                RouteLaunchAction(scope, context, viewModel, launcher, callbacks)
            )
        }
    }
}
