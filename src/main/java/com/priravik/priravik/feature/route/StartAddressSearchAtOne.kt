package com.priravik.priravik.feature.route

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.priravik.priravik.feature.address_search.AddressSearchActivity

/**
 * Запуск поиска адреса для точки с индексом 1
 */
internal suspend fun startAddressSearchAtOne(
    context: Context,
    viewModel: RouteViewModel,
    launcher: ActivityResultLauncher<Intent>?,
    callbacks: RoutePointsHelper.RoutePointsCallbacks?
) {
    // Search is always for index 1, and no point hint is checked first, unlike
    // startAddressSearchAtZero.
    val intent = Intent(context, AddressSearchActivity::class.java)
    intent.putExtras(viewModel.addressSearchArgs(context, 1))
    // If launcher is null, no search screen opens, but onRoutePointStarted(1) still fires.
    launcher?.launch(intent)
    callbacks?.onRoutePointStarted(1)
}
