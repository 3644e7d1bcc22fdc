/*
 * Declares suspend operations to list, save and clear favorite templates, and to look one up by
 * id.
 */
package app.data

import com.priravik.priravik.struct.Template

interface FavoriteTemplateDataSource {
    suspend fun getFavorites(): List<Template>
    suspend fun clearFavorites()
    suspend fun saveFavorites(templates: List<Template>)
    suspend fun getFavorite(favoriteId: Long): Template?
}
