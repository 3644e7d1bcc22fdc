package app.pririvia

import o7.b_2

/**
 * Both coordinates stay null when the JSON lacks "lat" or "lon" keys.
 */
data class Point(
    @field:b_2("lat") val latitude: Double? = null,
    @field:b_2("lon") val longitude: Double? = null
) {
}
