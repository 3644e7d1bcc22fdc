/*
 * Handles the price panel's results. A chosen price either feeds a pending price calculation or
 * starts the login flow, and panel messages are shown through the fragment.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.feature.login.LoginActivity
import kotlinx.coroutines.launch
import app.pricepanel.PricePanelDialog

class PriceSelectionListener internal constructor(
    private val fragment: OrderServiceFragment,
) : PricePanelDialog.ResultListener {
    override fun onPriceSelected(price: String) {
        // Only a value of exactly true counts here; null or false takes the login branch.
        if (OrderServiceFragment.getViewModel(
                fragment
            ).loadingLive.value == true
        ) {
            // calculatePrice runs only after awaitPriceJob returns, both in one coroutine on the
            // fragment.
            fragment.launch {
                OrderServiceFragment.getViewModel(fragment).awaitPriceJob(
                    price
                )
                OrderServiceFragment.getViewModel(fragment).calculatePrice(
                    fragment.requireContext()
                )
            }
            // Returning here skips the analytics event and the login launch.
            return
        }
        fragment.getAnalytics().onLoginClick()
        val loginLauncher = OrderServiceFragment.getLoginLauncher(fragment)
        // If getLoginLauncher returns null, login is not started, but the analytics event has
        // already been recorded.
        if (loginLauncher != null) {
            loginLauncher.launch(
                LoginActivity.createIntent(
                    fragment.requireActivity()
                )
            )
        }
    }

    override fun onMessage(message: String) {
        OrderServiceFragment.showMessage(fragment, message, 0)
    }
}
