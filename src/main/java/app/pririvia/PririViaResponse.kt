package app.pririvia

import o7.b_2

/**
 * Meta and result are both null when the response omits them.
 */
data class PririViaResponse(
    @field:b_2("meta") val meta: PririViaMeta? = null,
    @field:b_2("result") val result: PririViaResult? = null
) {
}
