/*
 * Keeps the tariff categories fetched from the server in memory and answers tariff, category and
 * carrier lookups from that list. addChangeListener runs at most one background load at a time,
 * stores its result, saves or clears the copy in CountryStore and reports the outcome through the
 * callback. Callers arriving during a load attach to the same job. getCategories fills the list
 * from CountryStore only when it is still null. Selecting tariffs by ids falls back to ids saved
 * in shared preferences, then to active tariffs, then to the first tariff of the first category.
 */
package app.interactor

import android.content.Context
import app.data.CountryStore
import app.data.UserSessionStore
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TariffsInteractorImpl(
    private val context: Context,
    private val commonRepository: CountryStore,
    private val authDataRepository: UserSessionStore,
    private val serverApi: PriravikApi
) : TariffRepository {

    override var isAvailable: Boolean = false

    /**
     * Null until a load finishes or getCategories reads the stored copy; a finished load may also
     * leave it null or empty.
     */
    private var tariffGroups: List<TariffCategory>? = null
    private var loadJob: Job? = null

    override fun setEnabled(available: Boolean) {
        isAvailable = available
    }

    override fun addChangeListener(callback: (Throwable?) -> Unit) {
        // While a load is active, the caller joins that job instead of starting a second request;
        // the callback gets the job's failure cause, an exception for an empty answer, or null.
        if (isUpdating) {
            loadJob?.invokeOnCompletion { cause ->
                callback(cause ?: if (tariffGroups.isNullOrEmpty()) Exception() else null)
            }
        } else {
            // Exceptions thrown in the launched coroutine, for example by getTariffCategories,
            // reach the callback through this handler.
            val handler = CoroutineExceptionHandler {
                    _, error -> callback(error)
            }
            loadJob = GlobalScope.launch(handler) {
                val groups = serverApi.getTariffCategories()
                tariffGroups = groups

                // A null or empty answer clears the stored copy and reports an exception, so
                // callers treat it as a failure.
                if (!groups.isNullOrEmpty()) {
                    commonRepository.saveCountries(groups)
                    callback(null)
                } else {
                    commonRepository.clearCountries()
                    callback(Exception())
                }
            }
        }
    }

    override fun getTariffs(carrierId: Int): List<TariffCategory>? {
        // A carrierId of -1 returns the raw categories; any other id merges matching tariffs from
        // every category into one new category, giving a one-element list even when nothing
        // matches.
        return if (carrierId == -1) tariffGroups else {
            listOf(
                TariffCategory().let { category ->
                    category.tariffs = mutableListOf()
                    tariffGroups?.forEach { tarifGroup ->
                        tarifGroup.tariffs?.forEach { tariff ->
                            if (tariff.hasCarrier(carrierId)) { (category.tariffs as? MutableList<Tariff>)?.add(tariff) }
                        }
                    }
                    category
                }
            )
        }
    }

    override fun getTariffsByIds(tariffIds: Collection<Int>?): List<Tariff> {
        return filterTariffs(getTariffs(), tariffIds)
    }

    // Falls back to the saved tariff ids, then to the active tariffs
    override fun filterTariffs(tariffCategories: Collection<TariffCategory>?, tariffIds: Collection<Int>?): List<Tariff> {
        // Each source returns null instead of an empty list, which is what moves the elvis chain
        // on to the next one.
        return filterTariffsByIds(tariffCategories, tariffIds) ?:
            loadCachedTariffs() ?: collectActiveTariffs() ?: mutableListOf()
    }

    private fun collectActiveTariffs(): List<Tariff>? {
        val available = mutableListOf<Tariff>()

        getTariffs()?.forEach { category ->
            category.tariffs?.forEach { tariff ->
                if (tariff.active) { available.add(tariff.clone()) }
            }
        }
        // If no tariff is active, the first tariff of the first category is used alone.
        if (available.isNotEmpty()) {
            return available
        }
        return getTariffs()?.firstOrNull()?.firstTariff?.clone()?.let { listOf(it) }
    }

    private fun loadCachedTariffs(): List<Tariff>? {
        val prefs = context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
        // Saved ids are strings; unparsable ones become -1 and are dropped, so {"3", "x"} gives
        // [3].
        val ids = prefs?.getStringSet("tariffs", mutableSetOf())?.map { it.toIntOrNull() ?: -1 }?.filter { it != -1 }?.toList()

        return if (!ids.isNullOrEmpty()) {
            filterTariffsByIds(getTariffs(), ids)
        } else {
            null
        }
    }

    /**
     * Returns clones of the tariffs whose id is in tariffIds, in category order, or null when none
     * match; a null id collection matches nothing.
     */
    private fun filterTariffsByIds(tariffCategories: Collection<TariffCategory>?, tariffIds: Collection<Int>?): List<Tariff>? {
        val filter = mutableListOf<Tariff>()

        tariffCategories?.forEach { category ->
            category.tariffs?.forEach { tariff ->
                if (tariffIds?.contains(tariff.id) == true) {
                    filter.add(tariff.clone())
                    // Without multi-tariff support only the first match is taken
                    if (category.multiTariffsEnabled != true) return filter
                }
            }
        }
        return if (filter.isEmpty()) null else filter
    }

    override fun hasTariffs(): Boolean {
        return !tariffGroups.isNullOrEmpty()
    }

    override fun isCarrierSelected(tariffId: Int?): Boolean {
        // A carrier counts as selected when the tariff's category has non-blank
        // creationContractText.
        return !getCarrierName(tariffId).isNullOrBlank()
    }

    override fun getCarrierName(tariffId: Int?): String? {
        return getCategoryById(tariffId)?.creationContractText
    }

    /**
     * False when there is no stored hello response or it has no flags.
     */
    override val isLoaded: Boolean
        get() = authDataRepository.getHelloResponse()
            ?.flags?.loaded == true

    override fun getCategoryById(tariffId: Int?): TariffCategory? {
        // A null or unknown id goes through the same fallbacks as getTariffsByIds, so the category
        // of the fallback tariff is returned; lastOrNull picks the last category containing it.
        val tariff = getTariffsByIds(tariffId?.let { listOf(it) }).firstOrNull()
        return getTariffs()?.lastOrNull {
            it.tariffs?.firstOrNull { t -> tariff != null && t.id == tariff.id } != null
        }
    }

    /**
     * True only while a load started by addChangeListener is running.
     */
    override val isUpdating: Boolean
        get() = loadJob?.isActive == true

    override suspend fun getCategories(): List<TariffCategory> {
        // Only a null list is filled from CountryStore; an empty list left by a failed load is
        // kept.
        if (tariffGroups == null) {
            tariffGroups = commonRepository.getCountries().toMutableList()
        }
        return tariffGroups ?: ArrayList()
    }

    override suspend fun getTariffTitle(id: Int, carrierId: Int): String? {
        return serverApi.getTariffDescription(id, carrierId)
    }

    override fun getCarrierOf(tariff: Tariff): Carrier {
        // The saved carrier id, or -1 when none was saved.
        val carrierId = PriravikApplication.context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
            .getInt("carrier", -1)

        return findCarrier(tariff, carrierId)
    }

    override fun getCategoryByCode(code: String?): TariffCategory? {
        return tariffGroups?.firstOrNull {
            // A null or unmatched code falls back to the first category.
            it.categoryCode?.equals(code, ignoreCase = true) == true
        } ?: tariffGroups?.firstOrNull()
    }

    fun findCarrier(tariff: Tariff, carrierId: Int): Carrier {
        return pickCarrier(tariff.carriers!!, carrierId)
    }

    /**
     * Choice order: the carrier with carrierId (skipped for -1), then the first with primary == 1,
     * then the first carrier; with ids [4, 7], 7 primary and carrierId 9, carrier 7 is picked, and
     * an empty list makes carriers[0] throw IndexOutOfBoundsException.
     */
    fun pickCarrier(carriers: List<com.priravik.priravik.struct.Carrier>, carrierId: Int): Carrier {
        val filter = { carrier: com.priravik.priravik.struct.Carrier ->
            carrierId != -1 && carrier.id == carrierId
        }
        var carrier = carriers.firstOrNull(filter) ?:
            carriers.firstOrNull { it.primary == 1 } ?: carriers[0]

        return carrier.duplicate()
    }
}
