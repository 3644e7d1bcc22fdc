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
    fun toRoutePointResponse(
        replace: Boolean = false,
        latitude: Double? = null,
        longitude: Double? = null
    ): RoutePointResponse {
        val routePointResponse = RoutePointResponse()
        // Lowercasing with Locale.ROOT keeps the "street" match independent of the device locale.
        val type = type?.lowercase(Locale.ROOT)
        if (type == "street") {
            routePointResponse.T("street")
        }
        // A missing name becomes empty, so the full address alone is used as the house number.
        var houseNumber = name ?: ""
        var address = ""
        val fullAddress = fullAddressName ?: ""
        // When the full address already includes the name, it is shown alone
        if (houseNumber.isEmpty() || fullAddress.contains(houseNumber)) {
            houseNumber = fullAddress
        } else {
            address = fullAddress
        }
        routePointResponse.i0(houseNumber)
        routePointResponse.e0(houseNumber)
        routePointResponse.g0(address)
        // With replace set, the caller's coordinates win even when null, and the parsed point is
        // ignored.
        val lat = if (replace) {
            latitude
        } else {
            point?.latitude
        }
        routePointResponse.X(lat)
        val lng = if (replace) {
            longitude
        } else {
            point?.longitude
        }
        routePointResponse.d0(lng)
        routePointResponse.R(0)
        // The display line appends the address only when the name was kept apart from it.
        routePointResponse.S(if (address.isNotEmpty()) "$houseNumber $address" else houseNumber)
        return routePointResponse
    }
}
