package payment2

import json.JsonName

/**
 * Defaults to a payment gateway type with default parameters.
 */
data class TokenizationSpecification (
    @JsonName("type") private val type: String = "PAYMENT_GATEWAY",
    @JsonName("parameters") private val parameters: TokenizationParameters = TokenizationParameters()
)
