/*
 * Declares storage of an order deeplink. handleDeeplink defaults to storeValue, so implementations
 * only need to provide storeValue.
 */
package app.interactor

import android.content.Context
import app.model.OrderDeeplink

internal interface OrderDeeplinkInteractor {
    suspend fun storeValue(context: Context?, value: OrderDeeplink?): Boolean

    suspend fun handleDeeplink(context: Context?, value: OrderDeeplink?): Boolean = storeValue(context, value)
}
