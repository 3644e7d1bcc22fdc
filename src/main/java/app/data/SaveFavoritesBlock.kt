/*
 * Saves favourites in two layers: the inner function inserts wrapped templates and announces a
 * Favorites change, and the outer one runs it in a Room transaction, turning a null list or an
 * error into false.
 */
package app.data

import androidx.room.withTransaction
import com.priravik.priravik.struct.Template
import app.dao.FavoriteWrapper

suspend fun LocalDataSourceImpl.saveFavoritesBlock(
    saveCountries: Boolean,
    favorites: List<Template>
) {
    if (saveCountries) {
        getDatabase().favoriteDao.getFavoriteCount()
    }
    val inserted = getDatabase().favoriteDao.insertFavorites(FavoriteWrapper.run { favorites.toFavoriteWrappers() })
    // An empty insert result means there is no change to announce.
    if (inserted.isNotEmpty()) {
        notifyDataChanged(DataType.Favorites)
    }
}

suspend fun NewLocalDataSourceImpl.saveFavoritesBlock(
    favorites: List<Template>?,
    ldsi: NewLocalDataSourceImpl, z: Boolean): Boolean = try {
    if (favorites != null) {
        // withTransaction commits only if the block finishes, so a throwing insert rolls back and
        // ends in the catch below.
        getDatabase().withTransaction {
            ldsi.source.saveFavoritesBlock(z, favorites)
        }
        true
    } else {
        // False here means nothing was attempted, not that a save failed.
        false
    }
} catch (e: Throwable) {
    e.printStackTrace()
    false
}
