package payment2

import json.JsonName

/**
 * The token is null when absent from the source.
 */
data class TokenizationData (
    @JsonName("token") val token: String? = null
)
