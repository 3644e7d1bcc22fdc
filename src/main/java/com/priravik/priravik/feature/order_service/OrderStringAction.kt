/*
 * Suspending action that hands its stored string to the order view model's awaitCommentJob.
 */
package com.priravik.priravik.feature.order_service

internal class OrderStringAction(
    private val fragment: OrderServiceFragment,
    private val value: String,
) {
    suspend operator fun invoke() {
        fragment.orderServiceViewModel().awaitCommentJob(value)
    }
}
