/*
 * Logs language and region picker events, attaching the current locale's language taken from the
 * LanguageHandler singleton.
 */
package app.analytics3

import analytics2.AnalyticsSink
import app.ui2.LanguageHandler

class LanguageAnalyticsImpl(private val analytics: AnalyticsSink) : LanguageAnalytics {

    override fun onLanguageChanged() {
        // The tp value is read when the event fires, so it holds whatever locale LanguageHandler
        // has at that moment, or null if getLocale returns null.
        analytics.logEventParam("cLanguage",  "tp", LanguageHandler.getInstance().getLocale()?.language)
    }

    override fun onRegionClick() {
        analytics.logEvent("bRegion")
    }

    override fun onLanguageClick() {
        analytics.logEventParam("bLanguage", "tp", LanguageHandler.getInstance().getLocale()?.language)
    }
}
