/*
 * Top-level response envelope: an optional meta block plus an optional result holding the address
 * items.
 */
package app.pririvia

import com.google.gson.annotations.SerializedName

data class PririViaResponse(
    @field:SerializedName("meta") val meta: PririViaMeta? = null,
    @field:SerializedName("result") val result: PririViaResult? = null
) {
}
