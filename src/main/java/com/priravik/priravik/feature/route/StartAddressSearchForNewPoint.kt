/*
 * Opens address search for a point placed after the existing ones. The search is gated by
 * handlePointHint with the hint for a null index.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Запуск настройки точек маршрута
 */
internal suspend fun startAddressSearchForNewPoint(
    context: Context,
    viewModel: RouteViewModel,
    scope: CoroutineScope,
    launcher: ActivityResultLauncher<Intent>?,
    callbacks: RoutePointsHelper.RoutePointsCallbacks?
)= RoutePointsHelper.handlePointHint(context, viewModel.getPointHint(null)) {
           scope.launch {
               val intent = Intent(context, AddressSearchActivity::class.java)
               // The target index is the point count plus one: with 3 points it asks for 4, and an
               // unset count counts as 0, giving 1.
               intent.putExtras(
                   viewModel.addressSearchArgs(
                       context,
                       (viewModel.pointCountLive.value ?: 0) + 1
                   )
               )
               launcher?.launch(intent)
               // No onRoutePointStarted is sent here. Callbacks only clear loading, even when
               // launcher is null.
               callbacks?.setLoading(false)
           }
   }
