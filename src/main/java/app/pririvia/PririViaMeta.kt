package app.pririvia

import o7.b_2

/**
 * Code is 0 when the response omits "code".
 */
data class PririViaMeta(
    @field:b_2("api_version") val apiVersion: String? = null,
    @field:b_2("code") val code: Int = 0
) {
}
