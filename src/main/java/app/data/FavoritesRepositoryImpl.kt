/*
 * Keeps favorite templates in a local data source and mirrors the latest list into an in-memory
 * store under the "Favorites" key. Each read goes to the local source and refreshes that mirror.
 */
package app.data

import app.ui2.AppUtils
import com.priravik.priravik.struct.Template
import storage.KeyValueStore

class FavoritesRepositoryImpl(
    private val memoryCache: KeyValueStore,
    private val newLocalDataSource: LocalDataSource,
) : FavoriteTemplateDataSource {
    override suspend fun getFavorites(): List<Template> {
        return newLocalDataSource.getFavorites().also {
            memoryCache.put("Favorites", it.toMutableList())
        }
    }

    override suspend fun clearFavorites() {
        memoryCache.remove("Favorites")
        newLocalDataSource.clearFavorites()
    }

    override suspend fun saveFavorites(favorites: List<Template>) {
        // Loading through getFavorites also rewrites the cache; when the lists match, saving stops
        // here and nothing is written.
        val currentFavorites = getFavorites()
        if (AppUtils.areListsEqual(currentFavorites, favorites)) return
        memoryCache.put("Favorites", favorites.toMutableList())
        newLocalDataSource.saveFavorites(favorites, true)
    }

    /**
     * Reads the local source directly and neither reads nor updates the memory cache.
     */
    override suspend fun getFavorite(favoriteId: Long): Template? {
        return newLocalDataSource.getFavoriteById(favoriteId)
    }
}
