/*
 * Gson body that rates a ticket, under the JSON keys idBase and Rating.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class TicketMessageRateBody(
    @SerializedName("idBase") val baseId: Int,
    @SerializedName("Rating") val rating: String,
)
