/*
 * Gson-mapped address item, as listed in a PririViaResult, plus its conversion into a
 * RoutePointResponse. The conversion decides which text becomes the house name and which becomes
 * the address. It takes coordinates either from the item's own point or from values the caller
 * supplies.
 */
package app.pririvia

import com.priravik.priravik.struct.RoutePointResponse
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class PririViaAddress(
    @field:SerializedName("id") val id: String? = null,
    @field:SerializedName("type") val type: String? = null,
    @field:SerializedName("subtype") val subtype: String? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("address_name") val addressName: String? = null,
    @field:SerializedName("full_name") val fullName: String? = null,
    @field:SerializedName("full_address_name") val fullAddressName: String? = null,
    @field:SerializedName("purpose_name") val purposeName: String? = null,
    @field:SerializedName("point") val point: Point? = null
) {
    /**
     * Builds a fresh RoutePointResponse. placeId is always 0, and pointType is set to Street only
     * when type is "street" in any letter case; otherwise it keeps its default.
     */
    fun toRoutePointResponse(
        replace: Boolean = false,
        latitude: Double? = null,
        longitude: Double? = null
    ): RoutePointResponse {
        val routePointResponse = RoutePointResponse()
        val type = type?.lowercase(Locale.ROOT)
        if (type == "street") {
            routePointResponse.pointType = RoutePointResponse.RoutePointType.Street
        }
        // Example: name "12" with fullAddressName "Main St 12" gives house "Main St 12" and an
        // empty address. Name "12" with full "Main St" gives house "12" and address "Main St".
        var houseNumber = name ?: ""
        var address = ""
        val fullAddress = fullAddressName ?: ""
        // When the full address already includes the name, it is shown alone
        if (houseNumber.isEmpty() || fullAddress.contains(houseNumber)) {
            houseNumber = fullAddress
        } else {
            address = fullAddress
        }
        routePointResponse.name = houseNumber
        routePointResponse.house = houseNumber
        routePointResponse.address = address
        // When replace is true, the passed coordinates are used even if they are null, and point
        // is ignored.
        val lat = if (replace) {
            latitude
        } else {
            point?.latitude
        }
        routePointResponse.latitude = lat
        val lng = if (replace) {
            longitude
        } else {
            point?.longitude
        }
        routePointResponse.longitude = lng
        routePointResponse.placeId = 0
        // Joins house and address with a space, as in "12 Main St". With an empty address, it is
        // the house text alone.
        routePointResponse.displayName = if (address.isNotEmpty()) "$houseNumber $address" else houseNumber
        return routePointResponse
    }
}
