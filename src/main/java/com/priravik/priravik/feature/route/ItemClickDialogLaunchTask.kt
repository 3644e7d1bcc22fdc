/*
 * Bundles everything an item click needs into a no-argument callback for the point dialog.
 * Invoking it launches a coroutine in the stored scope that runs itemClickDialogCoroutine. The
 * adapter is held through a mutable reference, so the coroutine sees the adapter set when it runs
 * rather than the one present at construction.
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
import kotlinx.coroutines.launch

internal class ItemClickDialogLaunchTask(
    private val scope: CoroutineScope,
    private val item: RouteAdapterItem,
    private val viewModel: RouteViewModel,
    private val context: Context,
    private val position: Int,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    private val fragmentManager: FragmentManager,
    private val adapter: Ref.ObjectRef<RouteAdapter>
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            itemClickDialogCoroutine(item, viewModel, context, position, launcher, callbacks, fragmentManager, adapter)
        }
    }
}
