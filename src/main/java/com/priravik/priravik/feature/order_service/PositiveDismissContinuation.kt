/*
 * Coroutine body that saves the dialog's options, dismisses the dialog, then rechecks the order
 * with the fragment's context.
 */
package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.CoroutineScope
import app.dialog.OptionsDialog

/** Сохраняет выбранные опции, закрывает диалог и заново проверяет заказ. */
internal class PositiveDismissContinuation(
    private val fragment: OrderServiceFragment,
    private val dialog: OptionsDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Options are read from the dialog before it is dismissed.
        fragment.viewModel.saveOptions(dialog.getOptions())
        dialog.dismiss()
        fragment.viewModel.checkOrder(fragment.requireContext())
    }
}
