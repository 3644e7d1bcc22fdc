package app.data

import com.priravik.priravik.struct.Template
import app.dao.FavoriteWrapper

suspend fun LocalDataSourceImpl.saveFavoritesBlock(
    saveCountries: Boolean,
    favorites: List<Template>
) {
    if (saveCountries) {
        getDatabase().favoriteDao.getFavoriteCount()
    }
    // Exceptions here are not caught; notification fires only if at least one row comes back from
    // the insert.
    val inserted = getDatabase().favoriteDao.insertFavorites(FavoriteWrapper.wrapAll(favorites))
    if (inserted.isNotEmpty()) {
        notifyDataChanged(DataType.Favorites)
    }
}
