/*
 * Screen-level tracking contract: shown, event with method, closed and error, each keyed by
 * screen.
 */
package app.analytics3

interface ScreenAnalytics {
    fun trackScreen(screenName: String)
    fun trackScreenEvent(screen: String, method: String)
    fun screenClosed(screenName: String)
    fun screenError(screenName: String)
}
