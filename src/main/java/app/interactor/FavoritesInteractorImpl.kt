/*
 * Serves favorite address templates by pairing server calls with a local template store. Server
 * requests run on Dispatchers.IO, while template reads go to the local store. getTemplates(force)
 * first replaces the local copy with the server list, then returns the local list, so
 * syncTemplates, which only clears the store, leaves reads empty until a forced refresh. Marker
 * colors are fetched once and kept in memory.
 */
package app.interactor

import app.data.FavoriteTemplateDataSource
import app.model.ExtraFields
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.Category
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.status.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoritesInteractorImpl(
    private val serverApi: PriravikApi,
    private val tariffsInteractor: TariffRepository,
    private val favoritesRepository: FavoriteTemplateDataSource
) : FavoritesTemplatesInteractor {

    /**
     * In-memory marker colors for this instance. A null result from the server leaves this null,
     * so the next call asks the server again.
     */
    var cachedMarkerColors: List<String>? = null

    override suspend fun swapFavorites(favId1: Long, favId2: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val response = serverApi.moveFavorite(favId1, favId2)
            // A null response or a null success flag both count as a failed swap.
            response?.success ?: false
        }
    }

    override suspend fun clearTemplates(): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.clearAddressHistory()
        }
    }

    override suspend fun getTemplates(force: Boolean): List<Template> {
        return withContext(Dispatchers.IO) {
            if (force) {
                val favorites: List<Template>? = serverApi.getFavorites()
                // If the server returns null, the local store is left as it was, and the stale
                // local list is still returned below.
                favorites?.let { fav ->
                    favoritesRepository.saveFavorites(fav)
                }
            }
            getFavoriteTemplates()
        }
    }

    override suspend fun getDefaultTemplate(): Template {
        val template = Template()
        // Only the first category is used. With no categories, or a category without a first
        // tariff, tariffIds stays unset and setOptions gets null.
        val category: TariffCategory? = tariffsInteractor.getCategories().firstOrNull()
        var tariff: Tariff? = null
        if (category != null) {
            tariff = category.firstTariff
            if (tariff != null)
                template.tariffIds = listOf(tariff.id)
        }
        template.setOptions(tariff?.options?.toMutableList(), true)
        return template
    }

    override suspend fun getTemplateForTrip(trip: Status?): Template? {
        return withContext(Dispatchers.IO) {
            // A null trip returns null without reading the local store.
            if (trip == null) return@withContext null
            val favorites = getFavoriteTemplates()
            // Returns the first stored favorite that matches the trip, so when several match,
            // store order decides which one is used.
            favorites.firstOrNull { isMatchingFavorite(trip, it) }
        }
    }

    override suspend fun getTemplateNames(): List<String>? {
        return withContext(Dispatchers.IO) {
            // Loaded from the server only once, then served from the cache
            if (cachedMarkerColors == null) {
                cachedMarkerColors = serverApi.getMarkerColors()
            }
            cachedMarkerColors
        }
    }

    override suspend fun deleteTemplates(ids: List<Long>): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.deleteFavorites(ids)
        }
    }

    override suspend fun getFavoriteTemplates(): List<Template> {
        return favoritesRepository.getFavorites()
    }

    override suspend fun getTemplate(favoriteId: Long): Template? {
        return favoritesRepository.getFavorite(favoriteId)
    }

    override suspend fun saveFavoriteTemplate(extraFields: ExtraFields): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            serverApi.addFavorite(extraFields)
        }
    }

    override suspend fun syncTemplates() {
        // Only the local store is cleared, and nothing is fetched here. The data comes back on the
        // next getTemplates(true).
        favoritesRepository.clearFavorites()
    }

    private fun isMatchingFavorite(trip: Status, favorite: Template): Boolean {
        return favorite.matchesTrip(trip)
    }
}
