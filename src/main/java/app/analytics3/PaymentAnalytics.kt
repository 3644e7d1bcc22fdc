/*
 * Contract for payment analytics: premium, account and history screens, adding and deleting
 * payment methods, top-up, and changing the payment method.
 */
package app.analytics3

import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod

interface PaymentAnalytics {

    fun trackPremiumInfo()

    fun trackPremium()

    fun trackAccountHistoryOpen()

    fun trackPayDelete()

    fun trackAccountOpen()

    fun trackPayAdd()

    fun trackPaymentChanged(oldPaymentMethod: PaymentMethod?, newPaymentMethod: PaymentMethod?)

    fun trackReplenishAccount()

    fun trackPayAddClick(cards: List<BankCard>?)

}
