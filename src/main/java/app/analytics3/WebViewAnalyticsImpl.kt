/*
 * Logs one fixed event to the sink each time onWebViewOpened is called.
 */
package app.analytics3

import analytics2.AnalyticsSink

class WebViewAnalyticsImpl(private val analytics: AnalyticsSink) : WebViewAnalytics {

    override fun onWebViewOpened() {
        analytics.logEvent("pWebView")
    }

}
