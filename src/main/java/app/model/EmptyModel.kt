package app.model

/**
 * Модель без данных.
 */
open class EmptyModel
