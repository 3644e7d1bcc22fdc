/*
 * A callback that launches StartOrderCoroutine for the given deeplink in the view model's scope,
 * whether it receives a Throwable or null.
 */
package com.priravik.priravik.feature.order_service

import android.content.Context
import kotlinx.coroutines.launch
import app.model.OrderDeeplink

private class StartOrderOnError(
    private val model: OrderServiceViewModel,
    private val context: Context,
    private val orderDeeplink: OrderDeeplink
) : Function1<Throwable?, Unit> {

    override fun invoke(error: Throwable?) {

        // The error is not read, and invoke returns at once while the work runs in the launched
        // coroutine.
        model.launch {

            StartOrderCoroutine(
                model,
                context,
                orderDeeplink
            ).run()
        }
    }
}
