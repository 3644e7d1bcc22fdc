/*
 * Lets the user change the tariffs and carrier of the trip being edited. It watches the editable
 * trip's state and, once tariff categories are available, publishes either a category dataset or a
 * single-list tariff dataset, depending on AppUtils.isPriravikBrand(). A mediator turns whichever
 * dataset changes into a CreateOrderFlow by comparing the current selection with the first
 * non-empty selection it saw. setTariffs edits a clone of the trip and publishes it through
 * prepareRoute and then setState. The panel builders put another clone into memoryCache under
 * "ORDER_OBJECT" before building their screens.
 */
package com.priravik.priravik.feature.edittrip

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.data.StateHolder
import app.ui2.AppUtils
import app.interactor.TripInteractor
import app.interactor.TripsApi
import app.interactor.TariffRepository
import com.priravik.priravik.feature.order.CreateOrderFlow
import app.model.Trip
import app.model.TariffCategoriesDataset
import app.model.TariffSelectionDataset
import app.tariffs.CarriersBottomSheet
import app.tariffs.panel.CategoriesScreen
import storage.KeyValueStore
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class EditTripTariffsViewModel(
    private val editableTripRepository: StateHolder,
    private val editableTripInteractor: TripInteractor,
    private val tripsInteractor: TripsApi,
    private val tariffsInteractor: TariffRepository,
    private val remoteConfig: RemoteConfigManager,
    private val memoryCache: KeyValueStore
) : ScopedViewModel() {

    /**
     * Filled only when AppUtils.isPriravikBrand() is false; the brand check also decides which of
     * the two datasets updateTariffs fills.
     */
    private val _tariffsDataset = MutableLiveData<TariffCategoriesDataset>()
    val tariffsDatasetLiveData: LiveData<TariffCategoriesDataset> = _tariffsDataset

    private val _priravikTariffs = MutableLiveData<TariffSelectionDataset>()
    val priravikTariffs: LiveData<TariffSelectionDataset> = _priravikTariffs

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Gates the tariff change listener: callbacks act only while this is true, so a callback that
     * arrives after the data was shown does nothing.
     */
    private val _busy = MutableLiveData<Boolean>()
    val busy: LiveData<Boolean> = _busy

    /**
     * Recomputed each time either dataset emits, using the latest value of that dataset alone.
     */
    private val _orderFlow = MediatorLiveData<CreateOrderFlow>()
    val orderFlow: LiveData<CreateOrderFlow> = _orderFlow

    init {
        // Passes every selected tariff ID together with the tariffs of the selected category.
        _orderFlow.addSource(tariffsDatasetLiveData) { dataset ->
            val selectedTariffs = dataset.selectedTariffsIds
            val tariffList = dataset.selectedCategory?.tariffs
            _orderFlow.value = resolveOrderFlow(selectedTariffs, tariffList)
        }
        _orderFlow.addSource(priravikTariffs) { dataset ->
            val selectedTariff = dataset.selectedTariff
            // With no selected tariff this passes listOf(null), which is not empty, so
            // resolveOrderFlow goes on and can record [null] as the original selection.
            _orderFlow.value = resolveOrderFlow(listOf(selectedTariff?.id), dataset.tariffs)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the recorded original selection together with the ViewModel.
        originalSelectedTariffs.clear()
    }

    /**
     * Collects trip states in this ViewModel's scope and rebuilds the tariffs for each state that
     * is a Status. The empty catch absorbs an upstream error, so the collection ends quietly
     * instead of failing the scope.
     */
    fun init(context: Context) {
        editableTripRepository.get()
            .onEach { trip ->
                if (trip is Status) {
                    updateTariffs(context, trip)
                }
            }
            .catch { }
            .launchIn(this)
    }

    /**
     * Looks only at the first tariff of each list. For example, ids [2, 5] against [8] compare
     * tariff 2 with tariff 8.
     */
    private fun isRentChanged(
        currentTripTariffsIds: List<Int>,
        newTripTariffs: List<Int>
    ): Boolean {
        val isOldTripRent =
            tariffsInteractor.getTariffsByIds(currentTripTariffsIds).firstOrNull()?.rentInfo != null
        val isNewTripRent =
            tariffsInteractor.getTariffsByIds(newTripTariffs).firstOrNull()?.rentInfo != null
        // True when exactly one of the old and new first tariffs is a rent tariff, so moving into or
        // out of rent both count as a change.
        return isNewTripRent != isOldTripRent
    }

    /**
     * Non-Status trips are ignored. The route is prepared before setState, so the state holder
     * receives the trip only after preparation.
     */
    private suspend fun saveTrip(trip: Trip) {
        if (trip is Status) {
            val tariffs = editableTripInteractor.getTripTariffs(trip)
            tripsInteractor.prepareRoute(trip, tariffs.orEmpty().toMutableList(), true)
            editableTripRepository.setState(trip)
        }
    }

    /**
     * If no categories are loaded yet, this shows the busy and loading flags and waits for the
     * repository's change listener. On success it fills the brand's dataset. On error it waits 5
     * seconds and re-enters this method, which registers a listener again while categories are
     * still empty.
     */
    private suspend fun updateTariffs(context: Context, trip: Status) {
        if (tariffsInteractor.getCategories().isEmpty()) {
            _busy.value = true
            _loading.value = true
            tariffsInteractor.addChangeListener { error ->
                launch(Dispatchers.Main) {
                    if (_busy.value == true) {
                        if (error == null) {
                            if (AppUtils.isPriravikBrand()) {
                                _priravikTariffs.value = getPriravikTariffsDataset(trip)
                            } else {
                                _tariffsDataset.value = getTariffsDataset(trip)
                            }
                            _busy.value = false
                            _loading.value = false
                        } else {
                            // Loading failed: retry after a pause
                            delay(5000)
                            updateTariffs(context, trip)
                        }
                    }
                }
            }
        } else {
            // Categories are already present, so the dataset is published at once and both flags
            // are cleared.
            _busy.value = false
            _loading.value = false
            if (!AppUtils.isPriravikBrand()) {
                _tariffsDataset.value = getTariffsDataset(trip)
            } else {
                _priravikTariffs.value = getPriravikTariffsDataset(trip)
            }
        }
    }


    /**
     * Holds the first non-empty selection passed to resolveOrderFlow. Later selections are
     * compared against it.
     */
    private val originalSelectedTariffs = mutableListOf<Int?>()



    private fun resolveOrderFlow(
        selectedTariffs: List<Int?>?,
        tariffList: List<Tariff>?
    ): CreateOrderFlow {
        // This local name refers to the same list as the property, so the += below changes the
        // property.
        val originalSelectedTariffs = originalSelectedTariffs
        val selectedTariffsSafeCopy = selectedTariffs?.toList() ?: emptyList()
        val tariffListSafeCopy: List<Tariff> = tariffList?.toList() ?: emptyList()
        Timber.d("originalSelectedTariffs %s", originalSelectedTariffs.toString())
        Timber.d("selectedTariffs %s, tariffList [%s]", selectedTariffsSafeCopy.toString(), tariffListSafeCopy.joinToString { "(${it.id} ${it.name} isRent ${it.isRent})" })
        // With either list empty, no flow can be chosen yet.
        if (tariffListSafeCopy.isEmpty() || selectedTariffsSafeCopy.isEmpty()) {
            return CreateOrderFlow.UNKNOWN
        }

        // Only the first non-empty selection is recorded. Later calls never overwrite it.
        if (originalSelectedTariffs.isEmpty()) {
            originalSelectedTariffs += selectedTariffsSafeCopy
        }

        // True when a selected ID belongs to a tariff in the list whose isRent is set.
        val isRentOrPaidLookup = tariffListSafeCopy
            .firstOrNull { it.isRent && it.id in selectedTariffsSafeCopy } != null
        // Example: the original selection is [3] and the user picks [7], a rent tariff, so the
        // remote-configured flow is used. Picking [3] again, or any non-rent tariff, gives NORMAL.
        return if (isRentOrPaidLookup && !AppUtils.areListsEqual(originalSelectedTariffs, selectedTariffsSafeCopy)) {
            // The remote string is uppercased and matched against the enum constant names. For
            // example, "unknown" becomes UNKNOWN, while a missing or unmatched value falls back to
            // NORMAL.
            val configuredFlowType = remoteConfig.getCachedString("createOrderFlow")
            val configuredFlow = if (configuredFlowType != null) {
                val configuredFlowTypeUppercase = configuredFlowType.uppercase()
                val configuredFlow = runCatching { CreateOrderFlow.valueOf(configuredFlowTypeUppercase) }.getOrNull()
                configuredFlow ?: CreateOrderFlow.NORMAL
            } else {
                CreateOrderFlow.NORMAL
            }
            configuredFlow
        } else {
            CreateOrderFlow.NORMAL
        }
    }

    /**
     * The selected category is looked up by the trip's first tariff ID.
     */
    private suspend fun getTariffsDataset(trip: Status): TariffCategoriesDataset {
        val categories = tariffsInteractor.getCategories()
        val tripTariffs = trip.tariffIds
        val selectedCategory = tariffsInteractor.getCategoryById(tripTariffs?.firstOrNull())
        val filterObject = trip.allowedChanges
        val allPaid = filterObject?.allPaid ?: false
        // The tariff can be picked only when the trip allows it and is not already paid in full.
        return TariffCategoriesDataset(categories, tripTariffs, selectedCategory, filterObject?.canChangeTariff == true && !allPaid)
    }

    /**
     * Uses only the first category. A null or negative carrierId disables carrier filtering, so -1
     * keeps every tariff and 4 keeps only the tariffs where hasCarrier(4) is true.
     */
    private suspend fun getPriravikTariffsDataset(trip: Status): TariffSelectionDataset {
        val categories = tariffsInteractor.getCategories()
        val tariffs =
            categories.firstOrNull()?.tariffs?.filter { (trip.carrierId ?: -1) < 0 || it.hasCarrier(trip.carrierId) }
        val selectedTariff =
            tariffs?.firstOrNull { trip.tariffIds?.contains(it.id) ?: false }
        val tariffAllowedCarriers = selectedTariff?.carriers
        val selectedCarrier =
            tariffAllowedCarriers?.firstOrNull { carrier -> carrier.id == trip.carrierId }
        val allPaid = trip.allowedChanges?.allPaid ?: false
        return TariffSelectionDataset(tariffs, selectedTariff, selectedCarrier, trip.allowedChanges?.canChangeTariff == true && !allPaid)
    }

    /**
     * Callers edit the clone returned here and publish it only through saveTrip.
     */
    private fun getTripCopy(): Status? {
        val trip = editableTripRepository.get().value
        return (trip as? Status)?.clone()
    }

    suspend fun setTariffs(tariffs: List<Tariff>?, carrier: Carrier?) {
        val trip = getTripCopy() ?: return
        val newTripTariffs = tariffs?.map { it.id } as? ArrayList<Int>
        // A null tariffs list gives a null newTripTariffs, which is compared here as an empty
        // list.
        val isRentChanged = isRentChanged(trip.tariffIds ?: emptyList(), newTripTariffs ?: emptyList())
        val selectedTariffs = editableTripInteractor.getTripTariffs(trip)
        // The stored price is cleared only when the tariff ID list actually changes, and the order
        // of IDs counts.
        if (selectedTariffs.orEmpty().map { it.id } != tariffs.orEmpty().map { it.id }) {
            trip.tariffPrice = null
        }
        trip.tariffIds = newTripTariffs
        // A missing carrier is stored as -1, which the filters in this class treat as "no
        // carrier".
        trip.carrierId = carrier?.id ?: -1
        // Runs after the new IDs are set, so the options merge uses the first new tariff's
        // options.
        val updatedTariffs = editableTripInteractor.getTripTariffs(trip)
        trip.updateOptions(
            AppUtils.mergeOptions(
                updatedTariffs?.firstOrNull()?.options,
                trip.selectedOptions(),
                true
            ), true
        )
        // Moving into or out of rent clears additionalParams.
        if (isRentChanged) {
            trip.additionalParams = null
        }
        saveTrip(trip)
    }

    /**
     * Returns null when there is no Status trip or the starting category has no code.
     */
    suspend fun getTariffsPanel(
        startingCategory: TariffCategory?,
        callbacks: CategoriesScreen.Callbacks
    ): CategoriesScreen? {
        val trip = getTripCopy()
        if (trip != null) {
            memoryCache.put("ORDER_OBJECT", trip.clone())
            val categoryType = startingCategory?.categoryCode
            if (categoryType != null) {
                val tariffs = editableTripInteractor.getTripTariffs(trip)
                val selectedTariffsIds = tariffs.orEmpty().map { it.id }
                val isTimeResolved = tariffsInteractor.isLoaded
                return CategoriesScreen.create(
                    callbacks,
                    categoryType,
                    selectedTariffsIds.toMutableList(),
                    isTimeResolved
                )
            }
        }
        return null
    }

    /**
     * Returns null for a null tariff or a missing trip.
     */
    suspend fun getPriravikTariffsPanel(
        selectedTariff: Tariff?,
        carrierSelected: (Carrier) -> Unit
    ): CarriersBottomSheet? {
        (selectedTariff ?: return null)
        val trip = getTripCopy() ?: return null
        val tariffs = selectedTariff.carriers?.filter { it.id == trip.carrierId } ?: emptyList()
        // Exactly one carrier matches, so it is applied without a sheet. For example, carrierId 4
        // with carriers [4, 9] applies carrier 4, while carrierId -1 matches none and opens the
        // sheet.
        if (tariffs.size == 1) {
            val selectedCarrier = tariffs.firstOrNull()
            setTariffs(mutableListOf(selectedTariff), selectedCarrier)
        } else {
            memoryCache.put("ORDER_OBJECT", trip.clone())
            val isTripPaid = editableTripInteractor.isTripPaid(trip)
            val isLoaded = tariffsInteractor.isLoaded
            // The last lambda marks the trip's own carrier, or every carrier when the trip has
            // none.
            return CarriersBottomSheet.create(
                selectedTariff,
                isTripPaid,
                isLoaded,
                carrierSelected,
                { it.id == trip.carrierId || (trip.carrierId ?: -1) < 0 })
        }
        return null
    }
}
