/*
 * Shows the point dialog for adding an address and passes it an AddressSearchLaunchTask for the
 * dialog to run in the given scope.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapterItem
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope

internal suspend fun addressSearchSetupCoroutine(
    context: Context,
    viewModel: RouteViewModel,
    scope: CoroutineScope,
    callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    position: Int,
    item: RouteAdapterItem,
    launcher: ActivityResultLauncher<Intent>?
) {
    // Null asks for a hint without a position; the item-click setup passes its position instead.
    val hint = viewModel.getPointHint(null)
    RoutePointsHelper.showPointDialog(context, hint, AddressSearchLaunchTask(scope, callbacks, context, viewModel, position, item, launcher))
}
