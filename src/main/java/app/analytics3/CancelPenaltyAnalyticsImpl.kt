/*
 * Reports the cancellation-forfeit screen to the sink. It logs one display event and one press
 * event, and the press event's type param is back, cancel or return.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.CancelTripPenaltyInfo

class CancelPenaltyAnalyticsImpl(private val analytics: AnalyticsSink) : CancelPenaltyAnalytics {

    override fun trackForfeitShown() {
        analytics.logEvent("wOrderCancelForfeit")
    }

    override fun trackBack() {
        analytics.logEventParam("bOrderCancelForfeit", "type", "back")
    }

    override fun trackForfeitChoice(button: CancelTripPenaltyInfo.Button) {
        // Any button without isCancel set, including every non-cancel choice, is reported as
        // return.
        if (button.isCancel) {
            analytics.logEventParam("bOrderCancelForfeit", "type", "cancel")
        } else{
            analytics.logEventParam("bOrderCancelForfeit", "type", "return")
        }
    }
}
