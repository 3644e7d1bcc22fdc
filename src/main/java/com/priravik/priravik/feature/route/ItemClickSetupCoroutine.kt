/*
 * Shows the point dialog for an existing route point, using a hint for that position. It passes
 * the dialog an ItemClickDialogLaunchTask built from the same arguments, so the click handling can
 * start later in the given scope.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapter
import app.adapter.RouteAdapterItem
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun itemClickSetupCoroutine(
    context: Context,
    viewModel: RouteViewModel,
    position: Int,
    scope: CoroutineScope,
    item: RouteAdapterItem,
    launcher: ActivityResultLauncher<Intent>?,
    callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    fragmentManager: FragmentManager,
    adapter: Ref.ObjectRef<RouteAdapter>
) {
    // Passes the position, while address-search setup asks with null.
    val hint = viewModel.getPointHint(position)
    RoutePointsHelper.showPointDialog(
        context,
        hint,
        ItemClickDialogLaunchTask(scope, item, viewModel, context, position, launcher, callbacks, fragmentManager, adapter)
    )
}
