package com.priravik.priravik.feature.order_service

import kotlinx.coroutines.launch
import braritix.BrariTixPanel

/** Слушатель панели точек встречи: при выборе запускает обновление комментария и маршрута. */
class BrariTixSelectListener(
    private val fragment: OrderServiceFragment
) : BrariTixPanel.Listener {
    override fun onBrariTixSelected(index: Int, brariTix: String, contactName: String?, contactPhone: String?) {
        // The updates run in a coroutine started from the fragment, so this callback returns
        // without waiting for them.
        fragment.launch(block = BrariTixSelectedContinuation(fragment, brariTix, index, contactName, contactPhone))
    }
}
