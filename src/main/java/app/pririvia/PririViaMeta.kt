/*
 * Response metadata: an API version string and an integer code that defaults to 0.
 */
package app.pririvia

import com.google.gson.annotations.SerializedName

data class PririViaMeta(
    @field:SerializedName("api_version") val apiVersion: String? = null,
    @field:SerializedName("code") val code: Int = 0
) {
}
