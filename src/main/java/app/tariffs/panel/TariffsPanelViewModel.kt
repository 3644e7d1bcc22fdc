/*
 * Backs a tariff picker panel. It reads the order from an in-memory store, and the category,
 * preselected tariff ids and flags from the launch arguments. It then publishes one row per tariff
 * of the current category through calculatedPrices. Prices come from a background calculation
 * whose responses are cached by tariff id and merged into the rows each time they are republished.
 * Selection changes go through toggleTariff and category switches through setCategory. The chosen
 * tariffs reach tariffList at once when the tapped row is single-choice, or on confirmSelection.
 */
package app.tariffs.panel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.TariffListener
import app.interactor.TariffRepository
import app.interactor.TripPriceCalculator
import app.model.OrderDetails
import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCalculateResponse
import com.priravik.priravik.struct.TariffCategory
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import storage.KeyValueStore
import java.util.Collections

class TariffsPanelViewModel(
        private val tariffsInteractor: TariffRepository,
        private val calculateInteractor: TripPriceCalculator,
        private val tariffsAnalytics: TariffListener,
        memoryCache: KeyValueStore,
        args: Bundle?
) : ScopedViewModel() {
    private val tariffsData = MutableLiveData<List<TariffCategory>>()
    val tariffs: LiveData<List<TariffCategory>> = tariffsData

    private val calculatedPricesData = MutableLiveData<Pair<TariffCategory?, List<TariffsAdapter.TariffItem>>>()
    val calculatedPrices: LiveData<Pair<TariffCategory?, List<TariffsAdapter.TariffItem>>> = calculatedPricesData

    private val tariffListData = MutableLiveData<List<Tariff>>()
    val tariffList: LiveData<List<Tariff>> = tariffListData

    /**
     * Null when the store has no entry or holds another type, in which case calculatePrices
     * returns without starting a calculation.
     */
    private val orderObject: OrderDetails? = memoryCache["ORDER_OBJECT"] as? OrderDetails
    private val categoryCode: String? = args?.getString("categoryCode")
    private val tariffInfoEnabled: Boolean = args?.getBoolean("tariffInfoEnabled", false) ?: false
    private val showTariffCategories: Boolean = args?.getBoolean("extraShowTariffCategories", false) ?: false

    // Calculated prices keyed by tariff id
    private val calculateResponses: MutableMap<String, TariffCalculateResponse> =
            Collections.synchronizedMap(mutableMapOf<String, TariffCalculateResponse>())
    /**
     * Ids preselected by the caller; because this is a set, repeated ids in the argument list
     * collapse to one.
     */
    private val selectedTariffIds = mutableSetOf<Int>().apply {
        args?.getIntegerArrayList("selectedTariffs")?.let {
            addAll(it)
        }
    }

    private var selectedCategory: TariffCategory? = tariffsInteractor.getCategoryByCode(categoryCode)

    /**
     * Kotlin runs this after every property above is initialized, so the category, selection and
     * cache are ready; rows are published without prices first, then the calculation fills them
     * in.
     */
    init {
        tariffsData.value = if (showTariffCategories) tariffsInteractor.getTariffs(-1) else emptyList()
        publishCalculatedItems()
        calculatePrices()
    }

    private fun filterSelectedTariffs(): List<Tariff> {
        // Ids that belong to other categories stay in the set but are left out here; with no
        // category, the repository is asked for an empty id list.
        val tar = selectedTariffIds.filter { selectedCategory?.hasTariffWithId(it) == true }
        return tariffsInteractor.getTariffsByIds(tar)
    }

    private fun publishCalculatedItems() {
        val currentCategory = selectedCategory
        val tariffs = currentCategory?.tariffs ?: listOf()
        val calculatedItems = tariffs.mapTo(ArrayList(tariffs.size)) { tariff ->
            val catCode = currentCategory?.categoryCode ?: ""
            val rawResponse = calculateResponses["${tariff.id}"]
            // Until a price is calculated the row shows the crossed (regular) price, if any.
            TariffsAdapter.TariffItem(id = tariff.id,
                    categoryCode = catCode,
                    title = tariff.name,
                    subtitle = tariff.info,
                    price = rawResponse?.price,
                    minPrice = rawResponse?.crossedPrice,
                    feedTime = null,
                    isSelected = selectedTariffIds.contains(tariff.id),
                    isMultiply = currentCategory?.multiTariffsEnabled == true,
                    isDescriptionEnabled = tariffInfoEnabled)
        }
        // postValue lets this run from the IO coroutine in calculatePrices as well as from the
        // main thread.
        calculatedPricesData.postValue(currentCategory to calculatedItems)
    }

    fun calculatePrices() {
        val orderObject = this.orderObject ?: return
        val fields = orderObject.extraFields ?: return

        launch(Dispatchers.IO) {
            val calculates = calculateInteractor.calculateTariffs(ApiAction.TARIFFS_CALCULATE, fields)
            for (response in calculates.orEmpty()) {
                val tariffId = response.tariffId ?: ""
                // Written from the IO coroutine and read by publishCalculatedItems, hence the
                // synchronized map; a later response replaces an earlier one for the same id,
                // entries are never removed, and responses without an id share one fallback key.
                calculateResponses[tariffId] = response
            }
            publishCalculatedItems()
        }
    }

    fun confirmSelection() {
        val tariffs = filterSelectedTariffs()
        tariffsAnalytics.onTariffsSelected(tariffs)

        tariffListData.postValue(tariffs.toList())
    }

    fun setCategory(category: TariffCategory?) {
        selectedCategory = category
        // Rows are republished at once with any prices already cached, before the new calculation
        // finishes.
        publishCalculatedItems()
        calculatePrices()
    }

    fun toggleTariff(item: TariffsAdapter.TariffItem) {
        // In single-choice categories the set is cleared first, so add always succeeds and only
        // the tapped id remains.
        if (selectedCategory?.multiTariffsEnabled != true) {
            selectedTariffIds.clear()
        }
        // add returns false for an id already selected, which is then removed only if another id
        // stays: with {3, 5}, toggling 5 leaves {3}, but toggling 3 after that keeps {3}.
        if (!selectedTariffIds.add(item.id) && selectedTariffIds.size > 1) {
            selectedTariffIds.remove(item.id)
        }

        val tariffs = filterSelectedTariffs()

        tariffsAnalytics.onTariffToggled(item.id, item.isMultiply, tariffs.map { it.id })

        publishCalculatedItems()
        // Rows marked as multi-choice reach tariffList only through confirmSelection.
        if (!item.isMultiply) {
            tariffListData.postValue(tariffs.toList())
        }
    }
}
