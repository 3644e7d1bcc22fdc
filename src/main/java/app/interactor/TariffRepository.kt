/*
 * Mixes synchronous lookups over the categories already held with suspend loads. isLoaded,
 * isUpdating and setEnabled/isAvailable expose the store's state, and change listeners receive a
 * Throwable or null.
 */
package app.interactor

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory

/**
 * Tariff categories of the current city: loading, lookup by id or code, carriers.
 */
interface TariffRepository {
    var isAvailable: Boolean

    fun setEnabled(available: Boolean)

    fun addChangeListener(callback: (Throwable?) -> Unit)

    /**
     * carrierId defaults to -1. The result may be null, unlike getTariffsByIds and filterTariffs,
     * which return plain lists.
     */
    fun getTariffs(carrierId: Int = -1): List<TariffCategory>?

    fun getTariffsByIds(tariffIds: Collection<Int>?): List<Tariff>

    fun filterTariffs(tariffCategories: Collection<TariffCategory>?, tariffIds: Collection<Int>?): List<Tariff>

    fun hasTariffs(): Boolean

    fun isCarrierSelected(tariffId: Int?): Boolean

    fun getCarrierName(tariffId: Int?): String?

    val isLoaded: Boolean

    fun getCategoryById(tariffId: Int?): TariffCategory?

    val isUpdating: Boolean

    suspend fun getCategories(): List<TariffCategory>

    suspend fun getTariffTitle(id: Int, carrierId: Int): String?

    fun getCarrierOf(tariff: Tariff): Carrier

    fun getCategoryByCode(code: String?): TariffCategory?
}
