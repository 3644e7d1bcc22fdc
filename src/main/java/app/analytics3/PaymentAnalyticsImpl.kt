/*
 * Sends each payment call to the sink as one fixed-name event. Only the add-click and
 * method-change calls look at their arguments to choose or fill the event.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod

class PaymentAnalyticsImpl(private val analytics: AnalyticsSink) : PaymentAnalytics {

    override fun trackPremiumInfo() {
        analytics.logEvent("bPremInfo")
    }

    override fun trackPremium() {
        analytics.logEvent("bPremium")
    }

    override fun trackAccountHistoryOpen() {
        analytics.logEvent("bAccountHistory")
    }

    override fun trackPayDelete() {
        analytics.logEvent("sPayDel")
    }

    override fun trackAccountOpen() {
        analytics.logEvent("pAccount")
    }

    override fun trackPayAdd() {
        analytics.logEvent("sPayAdd")
    }

    override fun trackReplenishAccount() {
        analytics.logEvent("bReplenishAccount")
    }

    override fun trackPayAddClick(cards: List<BankCard>?) {
        // A null or empty card list logs bPayAdd; one or more cards, for example a single saved
        // card, logs bPayAddAdd.
        if (cards.isNullOrEmpty()) {
            analytics.logEvent("bPayAdd")
        } else {
            analytics.logEvent("bPayAddAdd")
        }
    }

    override fun trackPaymentChanged(oldPaymentMethod: PaymentMethod?, newPaymentMethod: PaymentMethod?) {
        // A change to a null method logs nothing. A null old method is passed on as a null
        // old_method value.
        if (newPaymentMethod != null) {
            val paramMap = QueryParams.withParams(LinkedHashMap(), "aMethod" to newPaymentMethod.type, "old_method" to oldPaymentMethod?.type)
            analytics.logEventWithParams("sPayment", paramMap)
        }
    }
}
