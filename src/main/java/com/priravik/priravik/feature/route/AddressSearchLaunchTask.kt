/*
 * Wraps the address search launch as a no-argument callback that a dialog can run later. Invoking
 * it starts a coroutine in the stored scope, which calls addressSearchIntentCoroutine with the
 * captured arguments.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapterItem
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddressSearchLaunchTask(
    private val scope: CoroutineScope,
    private val callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    private val context: Context,
    private val viewModel: RouteViewModel,
    private val position: Int,
    private val item: RouteAdapterItem,
    private val launcher: ActivityResultLauncher<Intent>?
) : Function0<Unit> {
    override fun invoke() {
        // Each invoke launches a separate coroutine, so calling it twice requests the search
        // twice.
        scope.launch {
            addressSearchIntentCoroutine(callbacks, context, viewModel, position, item, launcher)
        }
    }
}
