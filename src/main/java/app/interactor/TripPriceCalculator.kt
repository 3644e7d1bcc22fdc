package app.interactor

import app.model.ExtraFields
import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.PriceDetails
import com.priravik.priravik.struct.TariffCalculateResponse

interface TripPriceCalculator {
    /**
     * A null id or params may be passed.
     */
    suspend fun getPriceDetails(id: Long?, params: ExtraFields?): PriceDetails?
    suspend fun calculateTariffs(
        action: ApiAction,
        params: ExtraFields
    ): List<TariffCalculateResponse>?
    suspend fun calculateTripPrice(id: Long?, params: ExtraFields?): CalculateResponse?
}
