/*
 * Gateway parameters for JSON; Gson still writes the private fields because it reads fields
 * reflectively.
 */
package payment2

import com.google.gson.annotations.SerializedName

data class TokenizationParameters (
    @SerializedName("gateway") private val gateway: String = "best2pay",
    @SerializedName("gatewayMerchantId") private val gatewayMerchantId: String = "YOUR_GATEWAY_MERCHANT_ID"
)
