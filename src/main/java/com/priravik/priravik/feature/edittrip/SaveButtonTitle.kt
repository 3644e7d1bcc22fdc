/*
 * Picks the save button label for the trip editor from the mode string first, then the order flow.
 */
package com.priravik.priravik.feature.edittrip

import android.content.Context
import com.priravik.base.R
import com.priravik.tools.remoteconfig.RemoteConfigManager
import com.priravik.priravik.feature.order.CreateOrderFlow
import app.order.flow.OrderTexts

fun saveButtonTitle(flow: CreateOrderFlow, mode: String?, context: Context, remoteConfig: RemoteConfigManager): String {
    return when {
        mode == "editFavorite" -> context.getString(R.string.Save)
        // Mode wins over flow, so addFavorite shows AddToFavorites under any flow.
        mode == "addFavorite" -> context.getString(R.string.AddToFavorites)
        flow == CreateOrderFlow.NORMAL -> context.getString(R.string.Save)
        else -> OrderTexts.flowButtonText(flow, context, remoteConfig)
    }
}
