/*
 * Logs promo-code screen events, tagging close, success and error with the calling screen name.
 * The share event passes the promo id through toInt before turning it into text, and a missing
 * response or id sends null.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.SharePromoResponseEx

class PromoCodeAnalytics(private val analytics: AnalyticsSink) : PromoCodeListener {
    override fun showPromoCode() {
        analytics.logEvent("pPromoCode")
    }

    override fun sharePromo(sharePromoData: SharePromoResponseEx?) {
        analytics.logEventParam("bPromoCodeShare", "promoId", sharePromoData?.promoId?.toInt()?.toString())
    }

    override fun closePromoCode(screen: String) {
        analytics.logEventParam("cPromoCode", "screen", screen)
    }

    override fun loginFromPromo() {
        analytics.logEventParam("bLogin", "source", "promo")
    }

    override fun promoCodeSuccess(screen: String) {
        analytics.logEventParam("sPromoCodeOk", "screen", screen)
    }

    override fun promoCodeError(screen: String) {
        analytics.logEventParam("sPromoCodeError", "screen", screen)
    }
}
