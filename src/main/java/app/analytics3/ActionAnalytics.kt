package app.analytics3

/**
 * Event name prefixes: b means a press, w a display, s an event.
 */
interface ActionAnalytics {

    /**
     * b - нажатие, w - показ, s - событие
     */
    fun track()

}
