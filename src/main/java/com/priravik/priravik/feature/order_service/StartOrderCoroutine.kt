/*
 * Cancels any running calculation and address suggestion, stores the deeplink, and recalculates
 * only when storing reports success.
 */
package com.priravik.priravik.feature.order_service

import android.content.Context
import app.model.OrderDeeplink

internal class StartOrderCoroutine(
    private val model: OrderServiceViewModel,
    private val context: Context,
    private val orderDeeplink: OrderDeeplink
) {
    suspend fun run() {

        model.calculateJob?.cancel()
        model.suggestAddressInteractor.cancel()

        val storeValue =
            model.orderDeeplinkInteractor.storeValue(context, orderDeeplink)

        // A false result from storeValue leaves the order without a new calculation.
        if (storeValue) {

            model.calculate()
        }
    }
}
