package app.analytics3

/**
 * A single parameterless action to track.
 * Event name prefixes: b means a press, w a display, s an event.
 */
interface ActionAnalytics {

    /**
     * b - нажатие, w - показ, s - событие
     */
    fun track()

}
