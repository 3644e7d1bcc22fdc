/*
 * Sends BrariTix screen events through ScreenAnalytics. trackScreen and screenError share the
 * sReadyBrariTix event and are told apart by type "ok" or "suggested". screenClosed keeps the
 * previous text between calls to spot the first character typed.
 */
package app.analytics3

import analytics2.AnalyticsSink

class BrariTixTracker(
    private val analytics: AnalyticsSink
): ScreenAnalytics {

    override fun trackScreen(screen: String) {
        analytics.logEventWithParams("sReadyBrariTix", mutableMapOf(
            Pair("type", "ok"),
            Pair("screen", screen)
        ))
    }

    override fun trackScreenEvent(screen: String, method: String) {
        analytics.logEventWithParams("pBrariTixScreenOpen", mutableMapOf(
            Pair("screen", screen),
            Pair("method", method)
        ))
    }

    /**
     * Starts empty, so a first call with one character logs.
     */
    private var lastText = ""
    override fun screenClosed(text: String) {
        // Logs only the first character typed into an empty field
        if (lastText.isEmpty() && text.length == 1)
            analytics.logEventParam("cPointMain", "screen", "BrariTixScreen")

        // Stored on every call, e.g. "" to "a" logs, "a" to "ab" does not, and clearing back to ""
        // arms the check again.
        lastText = text
    }

    override fun screenError(screen: String) {
        analytics.logEventWithParams("sReadyBrariTix", mutableMapOf(
            Pair("type", "suggested"),
            Pair("screen", screen)
        ))
    }

}
