package payment2

import json.JsonName

/**
 * Price status defaults to not known, with "RU" and "RUB" as country and currency.
 */
data class TransactionInfo (
        @JsonName("totalPriceStatus") private val totalPriceStatus: String = "NOT_CURRENTLY_KNOWN",
        @JsonName("countryCode") private val countryCode: String = "RU",
        @JsonName("currencyCode") private val currencyCode: String = "RUB"
)
