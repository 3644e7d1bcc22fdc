package com.priravik.priravik.api

/**
 * Обработчик ошибки определенного сетевого вызова
 */
interface ApiErrorHandler {
    /**
     * Вызывается для оповещения ошибки, возвращает результат обработки ошибки
     * @param action апи действие
     * @param params параметры
     * @param throwable исключение
     * @return true если ошибка успешно обработана
     */
    suspend fun handleResult(action: ActionPath, params: Map<String, String>, code: Int?, response: Any?, throwable: Throwable?): Boolean
}
