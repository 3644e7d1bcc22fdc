/*
 * Hands the chosen meeting point to awaitCommentJob first, and only after that call returns writes
 * it into route point index and sets that point's contact.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineScope

/** Вставляет выбранную точку встречи в комментарий и обновляет точку маршрута и её контакт. */
internal class BrariTixSelectedContinuation(
    private val fragment: OrderServiceFragment,
    private val brariTix: String,
    private val index: Int,
    private val contactName: String?,
    private val contactPhone: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.awaitCommentJob(brariTix)
        fragment.routeViewModel.updatePointText(index, brariTix)
        // Index 0 passes true; every other index passes false.
        fragment.routeViewModel.setPointContact(index == 0, contactName, contactPhone)
    }
}
