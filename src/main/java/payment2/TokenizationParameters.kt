package payment2

import json.JsonName

/**
 * Defaults are sent as is when no values are passed.
 */
data class TokenizationParameters (
    @JsonName("gateway") private val gateway: String = "best2pay",
    @JsonName("gatewayMerchantId") private val gatewayMerchantId: String = "YOUR_GATEWAY_MERCHANT_ID"
)
