package app.pririvia

import o7.b_2

/**
 * Every key defaults to null, so any subset of these settings may be absent.
 */
data class PririViaGeocodeParams(
    @field:b_2("privateKey") val privateKey: String? = null,
    @field:b_2("geocode") val geocode: String? = null,
    @field:b_2("reverseGeocode") val reverseGeocode: String? = null,
    @field:b_2("getMyLocation") val getMyLocation: String? = null
) {
}
