/*
 * Coroutine body that sets order accepted to true, then runs checkOrder with the fragment's
 * context after that call returns.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineScope

/** Отмечает заказ принятым и заново проверяет его. */
internal class NegativeResumeContinuation(
    private val fragment: OrderServiceFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.setOrderAccepted(true)
        fragment.viewModel.checkOrder(fragment.requireContext())
    }
}
