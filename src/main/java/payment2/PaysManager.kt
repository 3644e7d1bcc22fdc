/*
 * Reports which wallet payment methods can be used and starts loading payment data, both through
 * the GooglePayClient instance for the given context.
 */
package payment2

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

internal object PaysManager {
    /**
     * The list holds only GooglePay, and only when isReadyToPay returns true; otherwise it comes
     * back empty.
     */
    suspend fun getAvailablePays(context: Context): List<String> {
        val result: MutableList<String> = mutableListOf()
        val paysClient = GooglePayClient.getInstance(context)
        val isAvailableGooglePay = paysClient.isReadyToPay(context)
        if (isAvailableGooglePay) {
            result.add("GooglePay")
        }
        return result
    }

    fun loadPaymentData(context: Context, countryCodeParam: String?, currencyCodeParam: String?): Task<PaymentData> {
        // Missing country or currency codes fall back to RU and RUB.
        val countryCode = countryCodeParam ?: "RU"
        val currencyCode = currencyCodeParam ?: "RUB"
        val paysClient = GooglePayClient.getInstance(context)
        return paysClient.loadPaymentData(countryCode, currencyCode)
    }

}
