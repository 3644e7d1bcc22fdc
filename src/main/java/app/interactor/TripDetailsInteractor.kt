package app.interactor

import app.model.ExtraFields

/**
 * Модуль: Interactor.
 * Интерфейс отправки заказа с заданными параметрами.
 */
interface TripDetailsInteractor {

    /**
     * Отправляет заказ.
     *
     * @param orderParams Параметры заказа.
     */
    suspend fun submitOrder(orderParams: ExtraFields)
}
