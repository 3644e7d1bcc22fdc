/*
 * Declares suspending operations on saved templates: syncing, listing, saving, deleting, swapping
 * two favorites, and looking one up by id or trip.
 */
package app.interactor

import app.model.ExtraFields
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.status.Status

interface FavoritesTemplatesInteractor {
    suspend fun syncTemplates()
    suspend fun clearTemplates(): SuccessMessageResponse?
    suspend fun getTemplates(force: Boolean): List<Template>
    suspend fun getFavoriteTemplates(): List<Template>
    suspend fun getTemplateNames(): List<String>?
    suspend fun saveFavoriteTemplate(favorite: ExtraFields): SuccessMessageResponse?
    suspend fun getTemplate(favoriteId: Long): Template?
    suspend fun getTemplateForTrip(trip: Status?): Template?
    suspend fun getDefaultTemplate(): Template
    suspend fun deleteTemplates(ids: List<Long>): SuccessMessageResponse?
    suspend fun swapFavorites(favoriteId: Long, targetFavoriteId: Long): Boolean
}
