/*
 * Holds a price calculation ready for display and converts it back into a CalculateResponse.
 */
package app.model

import android.content.Context
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.PriceDetailsItem

data class CalculateDataset(
        val priceTitle: ((Context?) -> CharSequence)? = null,
        val priceSubtitle: CharSequence? = null,
        val priceDetails: List<PriceDetailsItem>? = null,
        val hasPrice: Boolean? = null,
        val timeToArrival: Int? = null,
        val orderDistance: Float? = null
) {

    /**
     * The title lambda is invoked with a null Context and its text becomes priceResult, the
     * subtitle becomes currency, and hasPrice is not carried over.
     */
    fun toCalculateResponse() = CalculateResponse(
            priceResult = priceTitle?.invoke(null)?.toString(),
            currency = priceSubtitle?.toString(),
            priceDetails = priceDetails,
            timeToArrival = timeToArrival,
            orderDistance = orderDistance
    )
}
