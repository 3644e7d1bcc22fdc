/*
 * Turns network, permission and chat callbacks into analytics events through the injected sink,
 * one event with a fixed name per call. Screen-scoped events carry the screen under key "p". The
 * no-net, operator and retry events also add a "type" entry as a plain map. A permission result is
 * reduced to the first requested permission and its first grant result, so it logs with the same
 * keys as SplashTracker.openUrl.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import android.content.Context
import android.content.pm.PackageManager

class NetworkTracker(private val analytics: AnalyticsSink) : NetworkListener {

    private val seenScreenNames: MutableSet<String> = mutableSetOf()

    override fun onAttach(context: Context) {}

    /**
     * Only index 0 of each array is read. Empty permissions give type "?", and an empty
     * grantResults or any non-granted code gives "no". For example, [CAMERA] with
     * [PERMISSION_GRANTED] on "main" logs type=CAMERA, button=yes, name=main.
     */
    override fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray, screen: String) {
        analytics.logEventWithParams(
            "bPermission",
            QueryParams.withParams(
                LinkedHashMap(),
                "type" to if (permissions.isNotEmpty()) permissions[0] else "?",
                "button" to if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) "yes" else "no",
                "name" to screen
            )
        )
    }

    override fun onNetRestored(screen: String) {
        analytics.logEventParam("sNetRestored", "p", screen)
    }

    override fun onNoNetTap(screen: String) {
        analytics.logEventParam("wNoNetTap", "p", screen)
    }

    override fun onChatCome() {
        analytics.logEvent("sChatCome")
    }

    override fun onNoNetClose(screen: String) {
        analytics.logEventParam("wNoNetClose", "p", screen)
    }

    override fun onNoNetShown(screen: String, type: String) {
        analytics.logEventWithParams("wNoNet", mapOf("p" to screen, "type" to type))
    }

    override fun onOperatorShown(screen: String, type: String) {
        analytics.logEventWithParams("bOperator", mapOf("p" to screen, "type" to type))
    }

    override fun onRetryNet(screen: String, type: String) {
        analytics.logEventWithParams("bRetryNet", mapOf("p" to screen, "type" to type))
    }

    override fun onDetach(context: Context) {}
}
