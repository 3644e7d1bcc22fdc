/*
 * Opens address search for a new point: turns the loading state off, then sends an intent carrying
 * the view model's search bundle through the launcher, and does nothing further when the launcher
 * is null.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapterItem
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.priravik.priravik.feature.address_search.AddressSearchActivity

internal suspend fun addressSearchIntentCoroutine(
    callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    context: Context,
    viewModel: RouteViewModel,
    position: Int,
    item: RouteAdapterItem,
    launcher: ActivityResultLauncher<Intent>?
) {
    callbacks?.setLoading(false)
    val intent = Intent(context, AddressSearchActivity::class.java)
    // Passes position + 1, while the item-click path passes the position unchanged.
    val bundle = viewModel.getSearchAddressDataBundle(context, position + 1, item)
    intent.putExtras(bundle)
    launcher?.launch(intent)
}
