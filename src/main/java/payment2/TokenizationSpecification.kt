/*
 * Tokenization settings for JSON, nesting a default TokenizationParameters under the parameters
 * key.
 */
package payment2

import com.google.gson.annotations.SerializedName

data class TokenizationSpecification (
    @SerializedName("type") private val type: String = "PAYMENT_GATEWAY",
    @SerializedName("parameters") private val parameters: TokenizationParameters = TokenizationParameters()
)
