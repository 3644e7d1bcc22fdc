package app.pririvia

import o7.b_2

/**
 * Total is 0 and items null when absent; total need not equal the list size.
 */
data class PririViaResult(
    @field:b_2("total") val total: Int = 0,
    @field:b_2("items") val items: List<PririViaAddress>? = null
) {
}
