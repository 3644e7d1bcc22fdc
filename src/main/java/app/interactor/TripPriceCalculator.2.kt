package app.interactor

import com.priravik.priravik.api.ApiAction
import app.model.ExtraFields
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.PriceDetails
import com.priravik.priravik.struct.TariffCalculateResponse

interface TripPriceCalculator {
    /**
     * Returns null when params is null.
     */
    suspend fun calculateBro(id: Long?, params: ExtraFields?): PriceDetails?
    suspend fun calculatePrices(action: ApiAction, extraFields: ExtraFields): List<TariffCalculateResponse>
    /**
     * The result is also published to the calculate repository.
     */
    suspend fun calculate(id: Long?, params: ExtraFields?): CalculateResponse?

}
