/*
 * Receives choices from the payment methods panel and stores the chosen method through the order
 * view model in a fragment coroutine.
 */
package com.priravik.priravik.feature.order

import com.priravik.data.repository.payment.api.PaymentMethod
import kotlinx.coroutines.launch
import app.hilt.fragment.PaymentMethodsPanel

internal class PaymentMethodSelectionListener(
    private val fragment: OrderPanelFragment
) : PaymentMethodsPanel.Listener {

    override fun onPaymentMethodSelected(method: PaymentMethod) {
        fragment.launch {
            fragment.viewModel.setPaymentMethod(fragment.requireContext(), method)
        }
    }

    /**
     * Dismissing the panel without choosing a method leaves the order unchanged.
     */
    override fun onPanelDismissed() {}
}
