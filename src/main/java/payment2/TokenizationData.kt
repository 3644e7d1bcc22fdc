/*
 * Holds the token read from JSON; it stays null when the key is absent.
 */
package payment2

import com.google.gson.annotations.SerializedName

data class TokenizationData (
    @SerializedName("token") val token: String? = null
)
