package com.priravik.priravik.struct.debt

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class DebtDetailsResponse(
    @SerializedName("Items") var items: List<Item?>? = null,
) : SuccessMessageResponse() {
    /** One unpaid trip: when, the route, and the sum owed as text. */
    data class Item(
        @SerializedName("OrderId") var orderId: Long? = null,
        @SerializedName("Date") var date: String? = null,
        @SerializedName("Route") var route: String? = null,
        @SerializedName("Sum") var sum: String? = null,
    )
}
