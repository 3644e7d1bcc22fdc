package app.analytics3

/**
 * A single parameterless action to track.
 */
interface ActionAnalytics {

    fun track()

}
