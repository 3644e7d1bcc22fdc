/*
 * Builds and publishes the tariff selection state for an order screen. It reads the current order
 * draft and derives one of two datasets, chosen by AppUtils.isPriravikBrand(): a category-based
 * one, or a flat tariff list with a carrier. Both are exposed through LiveData, together with the
 * loading and updating flags. init merges qualifying auth transitions with order changes and runs
 * updateTariffs for each emission, and saveTariffs writes the user's choice into the order before
 * running it too. When updateTariffs cannot publish at once, it registers a change listener whose
 * coroutine is kept in updateJob, and ON_STOP cancels that job.
 */
package com.priravik.priravik.feature.order

import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.withPrevious
import app.data.OrderDraft
import app.interactor.AuthInteractor
import app.interactor.AuthState
import app.interactor.OrderInteractor
import app.interactor.RoutePointController
import app.interactor.TariffRepository
import app.model.OrderTariffsDataset
import app.tariffs.CarriersBottomSheet
import app.tariffs.panel.CategoriesScreen
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import storage.KeyValueStore

class OrderTariffsViewModel(
    private val orderRepository: OrderDraft,
    private val authInteractor: AuthInteractor,
    private val orderInteractor: OrderInteractor,
    private val tariffsInteractor: TariffRepository,
    private val suggestAddressInteractor: RoutePointController,
    private val memoryCache: KeyValueStore
) : ScopedViewModel() {
    /**
     * Holds the coroutine started by the latest listener callback. Each callback replaces it, and
     * both updateTariffs and ON_STOP cancel it.
     */
    private var updateJob: Job? = null

    private val _tariffsDataset = MutableLiveData<OrderTariffsDataset>()
    val tariffsDataset: LiveData<OrderTariffsDataset> = _tariffsDataset

    private val _tariffsListDataset = MutableLiveData<OrderTariffsListDataset>()
    val tariffsListDataset: LiveData<OrderTariffsListDataset> = _tariffsListDataset

    /**
     * The updating and loading flags are set true together before waiting on the repository and
     * false together after a dataset is published.
     */
    private val _updating = MutableLiveData<Boolean>()
    val updating: LiveData<Boolean> = _updating

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Only the first element of each list is checked, so an empty list counts as no contract. For
     * example, old [] and new [tariff with contract] gives true.
     */
    private fun hasContractTariff(oldTariffs: List<Tariff>, newTariffs: List<Tariff>): Boolean {
        return oldTariffs.firstOrNull()?.contract != null ||
            newTariffs.firstOrNull()?.contract != null
    }

    /**
     * Stores the selected category's first tariff, or clears the tariff when there is no category
     * or it has no tariffs. It then rebuilds the dataset from the updated order, so the result
     * reflects what setTariff stored rather than the input.
     */
    private suspend fun applyTariffsDataset(dataset: OrderTariffsDataset): OrderTariffsDataset {
        dataset.selectedCategory?.firstTariff?.let {
            orderInteractor.setTariff(listOf(it), null, shouldSort = false)
        } ?: run {
            orderInteractor.setTariff(null, null, shouldSort = false)
        }
        return getOrderTariffsDataset(orderRepository.order)
    }

    /**
     * List-mode counterpart: the first tariff and that tariff's first carrier become the default
     * selection, or the selection is cleared when the list is null or empty.
     */
    private suspend fun applyTariffsListDataset(dataset: OrderTariffsListDataset): OrderTariffsListDataset {
        dataset.tariffs?.firstOrNull()?.let {
            orderInteractor.setTariff(listOf(it), it.carriers?.firstOrNull(), shouldSort = false)
        } ?: run {
            orderInteractor.setTariff(null, null, shouldSort = false)
        }
        return getOrderPriravikTariffsDataset(orderRepository.order)
    }

    /**
     * Cancels any pending listener job other than the calling one first, so a stale retry or refresh cannot publish over the
     * state this call is about to set.
     */
    private suspend fun updateTariffs(context: Context) {
        updateJob?.takeIf { it !== currentCoroutineContext()[Job] }?.cancel()

        // Publishes immediately only when the repository reports not available yet already holds
        // tariffs. Any other combination disables the repository and waits for its change
        // listener.
        if (!tariffsInteractor.isAvailable && tariffsInteractor.hasTariffs()) {
            // Returning here leaves the loading and updating flags exactly as they were.
            if (tariffsInteractor.isUpdating) return

            if (AppUtils.isPriravikBrand()) {
                getOrderPriravikTariffsDataset(orderRepository.order)
                    .let {
                        // A default is chosen only when no listed tariff matches the order. An
                        // existing selection is published unchanged.
                        if (it.selectedTariff == null) applyTariffsListDataset(it) else it
                    }
                    .let {
                        withContext(Dispatchers.Main) {
                            if (AppUtils.isMainThread()) {
                                _tariffsListDataset.value = it
                            } else {
                                _tariffsListDataset.postValue(it)
                            }
                        }
                    }
            } else {
                getOrderTariffsDataset(orderRepository.order)
                    .let {
                        // The default is applied only when the order's tariff ids are null or
                        // empty.
                        if (it.selectedTariffsIds.isNullOrEmpty()) applyTariffsDataset(it) else it
                    }
                    .let {
                        withContext(Dispatchers.Main) {
                            if (AppUtils.isMainThread()) {
                                _tariffsDataset.value = it
                            } else {
                                _tariffsDataset.postValue(it)
                            }
                        }
                    }
            }

            // The flags are cleared only after the dataset has been published, so observers never
            // see loading end with a stale dataset.
            withContext(Dispatchers.Main) {
                if (AppUtils.isMainThread()) {
                    _loading.value = false
                } else {
                    _loading.postValue(false)
                }

                if (AppUtils.isMainThread()) {
                    _updating.value = false
                } else {
                    _updating.postValue(false)
                }
            }
        } else {
            tariffsInteractor.setEnabled(false)

            // The listener below publishes only while this flag is true.
            if (AppUtils.isMainThread()) {
                _loading.value = true
            } else {
                _loading.postValue(true)
            }

            if (AppUtils.isMainThread()) {
                _updating.value = true
            } else {
                _updating.postValue(true)
            }

            // Each callback cancels the previous job, so only the newest repository change is
            // processed.
            tariffsInteractor.addChangeListener { updateError ->
                updateJob?.cancel()
                updateJob = launch(Dispatchers.Main) {
                    // If loading was already cleared, the callback does nothing and no retry is
                    // scheduled.
                    if (_loading.value != true) return@launch

                    if (updateError == null) {
                        // On success the order's tariff is cleared before the dataset is rebuilt
                        // from it. Unlike the direct path above, no default tariff is applied
                        // here.
                        orderInteractor.setTariff(null, null, shouldSort = false)

                        if (AppUtils.isPriravikBrand()) {
                            getOrderPriravikTariffsDataset(orderRepository.order).let {
                                if (AppUtils.isMainThread()) {
                                    _tariffsListDataset.value = it
                                } else {
                                    _tariffsListDataset.postValue(it)
                                }
                            }
                        } else {
                            getOrderTariffsDataset(orderRepository.order).let {
                                if (AppUtils.isMainThread()) {
                                    _tariffsDataset.value = it
                                } else {
                                    _tariffsDataset.postValue(it)
                                }
                            }
                        }

                        if (AppUtils.isMainThread()) {
                            _loading.value = false
                        } else {
                            _loading.postValue(false)
                        }

                        if (AppUtils.isMainThread()) {
                            _updating.value = false
                        } else {
                            _updating.postValue(false)
                        }
                    } else {
                        // Retry after a failed update
                        delay(5000L)
                        // The retry runs updateTariffs again from this job, so it must stay
                        // the last step here.
                        updateTariffs(context)
                    }
                }
            }
        }
    }

    /**
     * categoryName prefers the name of the single selected tariff inside the selected category.
     * For example, tariffIds [7] with tariff 7 in the category gives that tariff's name. With zero
     * or several ids, or no match, it falls back to a non-empty category name, or else null.
     */
    private suspend fun getOrderTariffsDataset(order: Order): OrderTariffsDataset {
        val categories = tariffsInteractor.getCategories()
        // Copied into a new list, so the dataset does not share the order's list instance.
        val tariffIds = ArrayList(order.tariffIds.orEmpty())
        // The selected category is looked up from the order's first tariff only.
        val selectedCategory = tariffsInteractor.getCategoryById(order.tariffs?.firstOrNull()?.id)

        val categoryName = tariffIds
            .singleOrNull()
            ?.let { tariffId ->
                selectedCategory?.tariffs?.firstOrNull { it.id == tariffId }?.name
            } ?: selectedCategory?.categoryName?.takeIf { it.isNotEmpty() }

        return OrderTariffsDataset(
            categoryName,
            categories,
            tariffIds,
            selectedCategory
        )
    }

    private suspend fun getOrderPriravikTariffsDataset(order: Order): OrderTariffsListDataset {
        // Only the first category's tariffs are used. When several tariffs match the order's ids,
        // the one earliest in that list becomes selectedTariff.
        val tariffs = tariffsInteractor.getCategories().firstOrNull()?.tariffs
        val selectedTariff = tariffs?.firstOrNull { order.tariffIds.orEmpty().contains(it.id) }
        return OrderTariffsListDataset(
            tariffs, selectedTariff, order.carrier
        )
    }

    fun onLifecycleEvent(context: Context, event: Lifecycle.Event) {
        // Cancelling drops any pending publish or retry. The loading and updating flags keep their
        // last values.
        if (Lifecycle.Event.ON_STOP == event) {
            updateJob?.cancel()
        }
    }

    suspend fun saveTariffs(
        context: Context,
        tariffs: List<Tariff>?,
        carrier: Carrier?,
        save: Boolean = true
    ) {
        // With save set to false, only the order is updated.
        if (save) {
            val prefs = context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
            prefs.edit {
                if (tariffs != null) {
                    // Ids are stored as strings in a string set. A null tariffs argument leaves
                    // the previously saved set untouched.
                    putStringSet("tariffs", tariffs.map { it.id.toString() }.toSet())
                }

                if (carrier != null) {
                    // A carrier whose id is null is stored as 0.
                    putInt("carrier", carrier.id?.toInt() ?: 0)
                }
            }
        }

        // Captured before setTariff, so the contract check compares the previous selection with
        // the new one.
        val oldTariffs = orderInteractor.orderFlow.value?.tariffs
        orderInteractor.setTariff(tariffs, carrier, shouldSort = false)

        // Switching to or from a contract tariff clears the route and resets the address
        // suggestions.
        if (this.hasContractTariff(oldTariffs ?: emptyList(), tariffs ?: emptyList())) {
            orderInteractor.clearRoute()
            suggestAddressInteractor.reset()
        }

        this.updateTariffs(context)
    }

    /**
     * Resolution order: a parseable numeric "id" parameter yields null; otherwise a non-empty
     * "category" code is looked up by code; otherwise the category of the order's first tariff is
     * used. A non-numeric id such as "abc" fails toInt inside runCatching and is treated as
     * absent.
     */
    suspend fun findCategory(parameters: Uri?): TariffCategory? {
        val order = orderRepository.order
        val id = runCatching {
            parameters?.getQueryParameter("id")?.toInt()
        }.getOrNull()

        return if (id == null) {
            // runCatching also absorbs the UnsupportedOperationException that getQueryParameter
            // throws for non-hierarchical URIs.
            val code = runCatching {
                parameters?.getQueryParameter("category")
            }.getOrNull()

            if (code.isNullOrEmpty()) {
                tariffsInteractor.getCategoryById(order.tariffs?.firstOrNull()?.id)
            } else {
                tariffsInteractor.getCategoryByCode(code)
            }
        } else {
            null
        }
    }

    suspend fun createCategoriesScreen(
        category: TariffCategory?,
        showCategories: Boolean,
        callbacks: CategoriesScreen.Callbacks
    ): CategoriesScreen? {
        // The clone is cached before the null check, so it is stored even when no screen is built.
        val order = orderRepository.order.clone()
        memoryCache.put("ORDER_OBJECT", order)
        val categoryCode = category?.categoryCode ?: return null

        return CategoriesScreen.create(
            callbacks,
            categoryCode,
            order.tariffIds,
            authInteractor.isLoggedIn(),
            showCategories
        )
    }

    suspend fun createCarriersBottomSheet(
        selectedTariff: Tariff?,
        carrierSelected: (Carrier?) -> Unit
    ): CarriersBottomSheet? {
        if (selectedTariff == null) return null
        // The cached clone is stored only when a tariff was given, and it is the same object whose
        // canCalculate is passed to the sheet.
        val order = orderRepository.order.clone()
        memoryCache.put("ORDER_OBJECT", order)
        return CarriersBottomSheet.create(
            selectedTariff = selectedTariff,
            canCalculate = order.canCalculate,
            tariffInfoEnabled = authInteractor.isLoggedIn(),
            carrierSelected = carrierSelected
        )
    }

    fun init(
        context: Context,
        coroutineScope: CoroutineScope
    ) {
        // Only transitions out of Idle into Success, or into a Failure without an error, pass the
        // filter.
        authInteractor
            .getAuthCallbacks()
            .withPrevious()
            .filter { (previous, current) ->
                previous == AuthState.Idle && (current is AuthState.Success || (current is AuthState.Failure && current.error == null))
            }
            .apply {
                // apply runs once while the chain is assembled. loading therefore becomes true at
                // init time, not on each auth event.
                if (AppUtils.isMainThread()) {
                    _loading.value = true
                } else {
                    _loading.postValue(true)
                }
            }
            .let { merge(it, orderRepository.observeOrder()) }
            .onEach {
                updateTariffs(context)
            }
            .catch { }
            .launchIn(coroutineScope)
    }
}
