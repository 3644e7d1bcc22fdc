/*
 * Error callback that ignores the throwable and, in the view model's scope, stores the deeplink,
 * recalculating only if storing is accepted.
 */
package com.priravik.priravik.feature.order

import android.content.Context
import app.model.OrderDeeplink
import kotlinx.coroutines.launch

internal class ValidateErrorHandler(
    private val model: OrderPanelViewModel,
    private val context: Context,
    private val deeplink: OrderDeeplink
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // Runs as a new coroutine, so invoke returns before storing and calculating finish.
        model.launch {
            val accept = model.orderDeeplinkInteractor.storeValue(context, deeplink)
            if (accept) {
                model.calculate()
            }
        }
    }
}
