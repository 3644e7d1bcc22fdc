package com.priravik.priravik.feature.edittrip

import com.priravik.data.repository.payment.api.PaymentMethod
import kotlinx.coroutines.launch
import app.hilt.fragment.PaymentMethodsPanel

// ==================== Payment Coroutines ====================

/**
 * Открытие выбора способа оплаты
 * 
 * Корутина из onDebouncedClick в initViews: показывает панель способов оплаты,
 * выбранный способ передаётся во view model
 */
internal class PaymentMethodsCoroutine(private val activity: EditTripActivity) {
    suspend operator fun invoke() {
        val binding = activity.binding
        // A disabled button makes the click a no-op and no panel is shown.
        if (!binding.footerPanel.payment.isEnabled) {
            return
        }
        val panel = activity.editTripViewModel.getPaymentMethodsPanel(object : PaymentMethodsPanel.Callback {
            override fun paymentMethodSelected(method: PaymentMethod) {
                // The callback is not suspending, so the selection is sent in a new coroutine on
                // the activity.
                activity.launch {
                    activity.editTripViewModel.changePaymentMethod(method)
                }
            }

            // Cancelling leaves the current payment method unchanged.
            override fun onCancel() {}
        })
        // The "payment_methods" tag names this panel in the activity's fragment manager.
        panel?.show(activity.supportFragmentManager, "payment_methods")
    }
}
