/*
 * Result payload: a total count that defaults to 0, and a nullable list of address items.
 */
package app.pririvia

import com.google.gson.annotations.SerializedName

data class PririViaResult(
    @field:SerializedName("total") val total: Int = 0,
    @field:SerializedName("items") val items: List<PririViaAddress>? = null
) {
}
