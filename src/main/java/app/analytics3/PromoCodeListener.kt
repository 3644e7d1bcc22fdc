/*
 * Callback contract for the promo-code screen, implemented by PromoCodeAnalytics with one event
 * per method.
 */
package app.analytics3

import com.priravik.priravik.struct.SharePromoResponseEx

interface PromoCodeListener {
    fun showPromoCode()
    fun sharePromo(sharePromoData: SharePromoResponseEx?)
    fun closePromoCode(screen: String)
    fun loginFromPromo()
    fun promoCodeSuccess(screen: String)
    fun promoCodeError(screen: String)
}
