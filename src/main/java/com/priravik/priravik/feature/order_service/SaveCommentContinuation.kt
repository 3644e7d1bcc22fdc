/*
 * Coroutine body that hands the comment to awaitCommentJob and, only once that call returns,
 * rechecks the order with the fragment's context.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineScope

/** Сохраняет комментарий и заново проверяет заказ. */
internal class SaveCommentContinuation(
    private val fragment: OrderServiceFragment,
    private val comment: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.awaitCommentJob(comment)
        fragment.viewModel.checkOrder(fragment.requireContext())
    }
}
