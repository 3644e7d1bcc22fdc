package app.offer

import app.json.JsonName

/**
 * Carries the id of a removed offer, read from the JSON key OfferId.
 */
data class OfferRemovedContract(
    @field:JsonName("OfferId")
    val offerId: String
)
