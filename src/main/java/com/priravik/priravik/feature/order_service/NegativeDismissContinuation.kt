/*
 * Coroutine body that dismisses the options dialog, then has the view model check the order.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineScope
import app.dialog.OptionsDialog

/** Закрывает диалог опций и заново проверяет заказ. */
internal class NegativeDismissContinuation(
    private val dialog: OptionsDialog,
    private val fragment: OrderServiceFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.dismiss()
        // requireContext throws if the fragment is no longer attached to a context.
        fragment.viewModel.checkOrder(fragment.requireContext())
    }
}
