/*
 * Gson contract holding one offer id, read from the JSON field OfferId.
 */
package app.offer

import com.google.gson.annotations.SerializedName

data class OfferRemovedContract(
    @field:SerializedName("OfferId")
    val offerId: String
)
