/*
 * Transaction details for JSON; by default the price status is not known, the country is RU and
 * the currency is RUB, the same values PaysManager falls back to.
 */
package payment2

import com.google.gson.annotations.SerializedName

data class TransactionInfo (
        @SerializedName("totalPriceStatus") private val totalPriceStatus: String = "NOT_CURRENTLY_KNOWN",
        @SerializedName("countryCode") private val countryCode: String = "RU",
        @SerializedName("currencyCode") private val currencyCode: String = "RUB"
)
