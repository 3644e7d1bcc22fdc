/*
 * Loads the carriers of the first tariff found for the given ids and, when canCalculate is set,
 * requests their prices, exposing both as LiveData. The work starts from init on Dispatchers.IO,
 * so values are posted rather than set, and the carriers are posted before any price request
 * starts.
 */
package app.tariffs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.TariffCalculateResponse
import app.interactor.TariffRepository
import app.interactor.TripPriceCalculator
import app.model.OrderDetails
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import storage.KeyValueStore

class CarriersPanelViewModel(
    private val tariffsInteractor: TariffRepository,
    private val calculateInteractor: TripPriceCalculator,
    private val memoryCache: KeyValueStore,
    selectedTariffIds: List<Int>,
    canCalculate: Boolean
) : ScopedViewModel() {

    private val mutableCarriers = MutableLiveData<List<Carrier>>()
    val carriers: LiveData<List<Carrier>> = mutableCarriers

    private val mutablePrices = MutableLiveData<Map<String, TariffCalculateResponse>>()
    val prices: LiveData<Map<String, TariffCalculateResponse>> = mutablePrices

    init {
        launch(Dispatchers.IO) {
            val tariff = tariffsInteractor.getTariffsByIds(selectedTariffIds).firstOrNull()
            // An empty list is posted when no tariff is found, so observers still receive a value.
            mutableCarriers.postValue(tariff?.carriers ?: emptyList())

            if(canCalculate) {
                    calculatePrices(selectedTariffIds)
            }
        }
    }

    private suspend fun calculatePrices(selectedTariffIds: List<Int>) {
        // If no OrderDetails is stored under this key, or it has no extra fields, no prices are
        // posted at all.
        val order = memoryCache["ORDER_OBJECT"] as? OrderDetails ?: return
        val details = order.extraFields ?: return

        // Only existing extras are extended, with the first tariff id as a one-item list: ids [7,
        // 9] give tariffs = [7]. Null extras stay null.
        details.extras?.let { details.extras = it + ("tariffs" to listOf(selectedTariffIds.firstOrNull())) }

        calculateInteractor.calculateTariffs(ApiAction.CARRIERS_CALCULATE, details).also {
            if (!it.isNullOrEmpty()) {
                // Keys match the adapter's string carrier ids. A missing carrierId becomes "", and
                // a later result with the same key replaces an earlier one.
                mutablePrices.postValue(it.associateBy { it.carrierId ?: "" })
            }
        }
    }
}
