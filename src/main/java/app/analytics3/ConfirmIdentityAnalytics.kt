/*
 * Forwards identity-confirmation callbacks to the AnalyticsSink as one event per call, with only
 * confirmChooseShown choosing between two event names.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.IdentityRequirements

class ConfirmIdentityAnalytics(private val analytics: AnalyticsSink) : IdentityListener {

    override fun confirmChoose() {
        analytics.logEvent("pConfirmChoose")
    }

    override fun confirmChooseClose() {
        analytics.logEvent("pConfirmChooseClose")
    }

    /**
     * Only an explicit true logs pConfirmChooseSkip; a null requirements object or a false or null
     * skipAvailable logs bConfirmChooseCPF.
     */
    override fun confirmChooseShown(identityRequirements: IdentityRequirements?) {
        if (identityRequirements?.skipAvailable == true) {
            analytics.logEvent("pConfirmChooseSkip")
        } else {
            analytics.logEvent("bConfirmChooseCPF")
        }
    }

    override fun confirmProfileSuccess() {
        analytics.logEvent("cConfirmProfileSuccess")
    }

    override fun confirmChooseCard() {
        analytics.logEvent("bConfirmChooseCard")
    }
}
