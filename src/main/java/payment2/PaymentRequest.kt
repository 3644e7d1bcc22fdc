package payment2

import com.google.gson.Gson
import json.JsonName

/**
 * Serialized with Gson, so a null transactionInfo is omitted from the output.
 */
data class PaymentRequest (
        @JsonName("transactionInfo") private val transactionInfo: TransactionInfo? = null
) : BaseRequest(){
        override fun toJson(): String {
                return Gson().toJson(this)
        }
}
