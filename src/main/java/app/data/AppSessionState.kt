/*
 * Exposes facts about app launches: first run, seconds since the previous launch, and version
 * change.
 */
package app.data

interface AppSessionState {
    fun isFirstRun(): Boolean
    fun getSecondsSinceLastLaunch(): Long
    fun isVersionChanged(): Boolean
}
