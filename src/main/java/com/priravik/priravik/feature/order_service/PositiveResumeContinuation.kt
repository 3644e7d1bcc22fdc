/*
 * Coroutine body that sets the order flag to true and then asks the view model to check the order.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineScope

/** Ставит флаг заказа и заново проверяет его. */
internal class PositiveResumeContinuation(
    private val fragment: OrderServiceFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.setOrderFlag(true)
        fragment.viewModel.checkOrder(fragment.requireContext())
    }
}
