/*
 * Wraps server price calls in coroutines on the IO dispatcher. Full trip calculations are also
 * published to a shared repository, so anything observing it receives each result.
 */
package app.interactor

import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.api.PriravikApi
import app.data.CalculateRepository
import app.model.CalculateItem
import app.model.ExtraFields
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.PriceDetails
import com.priravik.priravik.struct.TariffCalculateResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CalculateInteractorImpl(private val serverApi: PriravikApi,
                              private val calculateRepository: CalculateRepository
) : TripPriceCalculator {

    /**
     * When params is null this returns null without a network call. Otherwise it fetches price
     * details for the given id.
     */
    override suspend fun calculateBro(id: Long?, params: ExtraFields?): PriceDetails? {
        return withContext(Dispatchers.IO) {
            if (params == null) {
                null
            } else {
                serverApi.getPriceDetails(id, params = params)
            }
        }
    }

    override suspend fun calculatePrices(action: ApiAction, extraFields: ExtraFields): List<TariffCalculateResponse> {
        return withContext(Dispatchers.IO) {
            // A null server result becomes an empty list, so callers never receive null.
            serverApi.calculateTariffs(action, extraFields) ?: emptyList()
        }
    }

    override suspend fun calculate(id: Long?, params: ExtraFields?): CalculateResponse? {
        // The emit below runs after leaving the IO context, on the caller's dispatcher. When
        // params is null, CalculateItem(id, null) is emitted.
        val calculatePrice = withContext(Dispatchers.IO) {
            if (params == null) {
                null
            } else {
                serverApi.calculateTrip(id, params)
            }
        }
        // The result is published even when it is null
        calculateRepository.emit(CalculateItem(id, calculatePrice))
        return calculatePrice
    }
}
