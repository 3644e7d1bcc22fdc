/*
 * Declares trip price calculations. Three default methods forward to the abstract ones, so
 * implementers need to supply only calculateBro, calculatePrices and calculate.
 */
package app.interactor

import app.model.ExtraFields
import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.PriceDetails
import com.priravik.priravik.struct.TariffCalculateResponse

interface TripPriceCalculator {
    suspend fun getPriceDetails(id: Long?, params: ExtraFields?): PriceDetails? = calculateBro(id, params)
    /**
     * Forwards to calculatePrices, whose list is never null, while this method's declared return
     * type allows null.
     */
    suspend fun calculateTariffs(
        action: ApiAction,
        params: ExtraFields
    ): List<TariffCalculateResponse>? = calculatePrices(action, params)
    suspend fun calculateTripPrice(id: Long?, params: ExtraFields?): CalculateResponse? = calculate(id, params)

    suspend fun calculateBro(id: Long?, params: ExtraFields?): PriceDetails?
    suspend fun calculatePrices(action: ApiAction, extraFields: ExtraFields): List<TariffCalculateResponse>
    suspend fun calculate(id: Long?, params: ExtraFields?): CalculateResponse?
}
