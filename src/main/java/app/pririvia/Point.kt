/*
 * Gson-mapped coordinate pair read from the JSON keys lat and lon; both may be null.
 */
package app.pririvia

import com.google.gson.annotations.SerializedName

data class Point(
    @field:SerializedName("lat") val latitude: Double? = null,
    @field:SerializedName("lon") val longitude: Double? = null
) {
}
