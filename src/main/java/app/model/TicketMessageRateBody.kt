package app.model

import o7.b_2

/**
 * Rating body; the server keys are "idBase" and "Rating" with a capital R.
 */
data class TicketMessageRateBody(
    @b_2("idBase") val baseId: Int,
    @b_2("Rating") val rating: String,
)
