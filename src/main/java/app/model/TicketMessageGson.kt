/*
 * Gson body of a support ticket message; the JSON keys id and orderId map to ticketId and rideId.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class TicketMessageGson(
    @SerializedName("id") var ticketId: Long? = null,
    @SerializedName("ticketType") var ticketType: Int? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("orderId") var rideId: Long? = null,
)
