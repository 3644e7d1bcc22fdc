/*
 * Gson-mapped set of four optional string parameters, serialized under privateKey, geocode,
 * reverseGeocode and getMyLocation; the last is exposed as myLocation.
 */
package app.pririvia

import com.google.gson.annotations.SerializedName

data class PririViaGeocodeParams(
    @field:SerializedName("privateKey") val privateKey: String? = null,
    @field:SerializedName("geocode") val geocode: String? = null,
    @field:SerializedName("reverseGeocode") val reverseGeocode: String? = null,
    @field:SerializedName("getMyLocation") val myLocation: String? = null
) {
}
