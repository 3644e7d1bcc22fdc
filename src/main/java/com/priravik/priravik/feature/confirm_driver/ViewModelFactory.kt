/*
 * Creates the screen's view model by passing the intent's order id to the injected factory.
 */
package com.priravik.priravik.feature.confirm_driver

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val activity: ConfirmDriverActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ): T {
        val orderId = activity.intent?.getStringExtra("extraOrderId")
            ?.toLongOrNull()
        return activity.viewModelFactory.create(orderId) as T
    }
}
