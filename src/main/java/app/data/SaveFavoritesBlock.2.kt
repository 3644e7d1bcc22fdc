package app.data

import androidx.room.withTransaction
import com.priravik.priravik.struct.Template

/**
 * Returns true only when a non-null list was saved inside one Room transaction; null input or any
 * thrown error yields false.
 */
suspend fun NewLocalDataSourceImpl.saveFavoritesBlock(
    favorites: List<Template>?,
    ldsi: NewLocalDataSourceImpl, z: Boolean): Boolean = try {
    if (favorites != null) {
        getDatabase().withTransaction {
            saveFavoritesInner(z, ldsi, favorites)
        }
        true
    } else {
        false
    }
} catch (e: Throwable) {
    e.printStackTrace()
    false
}
