/*
 * Implements IntroListener by sending each intro callback to the analytics sink as one event. Each
 * event carries a single "type" parameter, read from the intent's "extraType" string extra.
 */
package app.analytics3

import analytics2.AnalyticsSink
import android.content.Intent

class IntroTracker(private val analytics: AnalyticsSink) : IntroListener {

    /**
     * A null intent, or one without the extra, sends null as the "type" value.
     */
    override fun onIntroOpened(intent: Intent?) {
        analytics.logEventParam(
            "IntroOpen",
            "type",
            intent?.getStringExtra("extraType")
        )
    }

    override fun onIntroButtonClicked(intent: Intent?) {
        analytics.logEventParam(
            "IntroBtnClk",
            "type",
            intent?.getStringExtra("extraType")
        )
    }
}
