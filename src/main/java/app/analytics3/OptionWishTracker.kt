/*
 * Maps option and wish-screen callbacks to analytics events. Most callbacks log one event per
 * call. onOtherPhoneEntered is gated by the otherPhone field so that it logs at most once per
 * instance. The wish-screen event sends a shortened form of the screen name.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import analytics2.RideInfoHelper
import com.priravik.priravik.struct.Option

class OptionWishTracker(private val analytics: AnalyticsSink) : OptionWishListener {

    /**
     * Empty until the first accepted other-phone input. Once it is set, onOtherPhoneEntered never
     * logs again.
     */
    private var otherPhone: String = ""

    override fun onOptionChanged(option: Option?) {
        analytics.logEventWithParams(
            "cChangeOption",
            QueryParams.withParams(
                LinkedHashMap(),
                "st" to if (option?.title.isNullOrBlank()) "0" else "1",
                "id" to option?.id.toString()
            )
        )
    }

    override fun onOtherPhoneEntered(text: String) {
        // Fires only when the text minus plus signs is exactly one character. For example, "+7" or
        // "7" logs, but "+79" and "+" do not.
        if (otherPhone.isEmpty() && text.replace("+", "").length == 1) {
            analytics.logEvent("cOtherPhone")
            otherPhone = text
        }
    }

    override fun onWishOpened() {
        analytics.logEvent("cWish")
    }

    override fun onSelectContactClicked() {
        analytics.logEvent("bSelectContact")
    }

    override fun onWishClosed() {
        analytics.logEvent("sWishClose")
    }

    override fun onWishScreenShown(screen: String) {
        analytics.logEventWithParams(
            "bWish",
            QueryParams.withParam(
                LinkedHashMap(),
                "screen",
                RideInfoHelper.substringAfterLastDot(screen)
            )
        )
    }
}
