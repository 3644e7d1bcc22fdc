package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Addresses found for a text or a map point (ADDRESSES_EX, GET_MAP_ADDRESSES).
 */
class AddressesResponse(
    @SerializedName("Addresses") var addresses: List<RoutePointResponse>? = null,
) : SuccessMessageResponse() {
    /** Same as [addresses]. */
    val routePoints: List<RoutePointResponse>?
        get() = addresses
}
