/*
 * Serializes an optional transaction info to JSON with Gson, which leaves out the key by default
 * when it is null.
 */
package payment2

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class PaymentRequest (
        @SerializedName("transactionInfo") private val transactionInfo: TransactionInfo? = null
) : BaseRequest(){
        override fun toJson(): String {
                return Gson().toJson(this)
        }
}
