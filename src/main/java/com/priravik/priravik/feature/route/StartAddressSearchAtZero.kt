/*
 * Opens address search for point 0 only through RoutePointsHelper.handlePointHint, which gets
 * point 0's hint. The lambda it runs starts AddressSearchActivity with index-0 arguments and
 * reports the start to callbacks.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Настройка первой точки маршрута
 */
internal suspend fun startAddressSearchAtZero(
    context: Context,
    viewModel: RouteViewModel,
    scope: CoroutineScope,
    launcher: ActivityResultLauncher<Intent>?,
    callbacks: RoutePointsHelper.RoutePointsCallbacks?
) = RoutePointsHelper.handlePointHint(context, viewModel.getPointHint(0)) {
        scope.launch {
            val intent = Intent(context, AddressSearchActivity::class.java)
            intent.putExtras(viewModel.addressSearchArgs(context, 0))
            // With a null launcher nothing opens, yet onRoutePointStarted(0) is still sent.
            launcher?.launch(intent)
            callbacks?.onRoutePointStarted(0)
        }
}
