package app.data

import androidx.room.withTransaction
import app.dao.FavoriteWrapper
import app.dao.SettingsWrapper
import app.dao.TariffWrapper
import app.dao.TripDetailsWrapper
import app.dao.TripWrapper
import app.settings.Settings
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import kotlin.jvm.internal.Ref

/**
 * Local cache writes for settings, tariffs, trips and favorites; each method catches and prints
 * its own errors instead of throwing.
 */
class NewLocalDataSourceImpl {
    // Clears the stored settings, then stores the new ones and marks them as changed
    private suspend fun saveSettingsBlock(
        settings: Settings?,
        wasSettingChanged: Ref.BooleanRef
    ) {
        try {
            // Clearing runs before the null check, so passing null still empties the stored
            // settings.
            database.getNinthDao().clear()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        if (settings == null) {
            return
        }

        try {
            database.getNinthDao().save(
                SettingsWrapper.fromSettings(settings)
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // Set even when the save above failed, so only a null settings value leaves the flag
        // unchanged.
        wasSettingChanged.element = true
    }

    private suspend fun saveTariffs(categories: List<TariffCategory>?) = try {
        if (categories != null) {
            database.getFirstDao().insertAll(
                TariffWrapper.fromCategories(categories)
            )
            // True means the insert finished; false covers both null input and a caught error.
            true
        } else {
            false
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }

    private suspend fun saveTripDetails(trackOrder: TrackOrder?) = try {
        if (trackOrder != null) {
            database.getTenthDao().insertEntityDetails(
                TripDetailsWrapper.fromTrackOrder(trackOrder)
            )
            true
        } else {
            false
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }

    private suspend fun getFavorite(templateId: Long?): Template? = try {
        val template = if (templateId == null) {
            null
        } else {
            database.getThirdDao().getFavoriteById(
                templateId.toString()
            )
        }

        // A null id or a failed lookup both end in null.
        FavoriteWrapper.toTemplate(template)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        null
    }

    private suspend fun removeJointTrip(shortJointTrip: ShortJointTrip?) = try {
        if (shortJointTrip == null) {
            false
        } else {
            val removedItems = database.getTenthDao().deleteById(
                shortJointTrip.id.toString()
            )
            // Listeners are only told of a change when a row was actually deleted; a missing id
            // still returns true.
            if (removedItems > 0) {
                notifyDataChanged(CacheSection.Trips)
            }
            true
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }

    private suspend fun saveTrips(trips: List<Status>) = try {
        if (trips.isNotEmpty()) {
            // The insert and the change notice share one transaction, so a failed insert throws
            // before any notice is sent.
            database.withTransaction {
                val wrappersIds = database.getTenthDao().insertTrips(
                    TripWrapper.FACTORY.toWrappers(trips)
                )
                if (wrappersIds.isNotEmpty()) {
                    notifyDataChanged(CacheSection.Trips)
                }
            }
        }
        // An empty list counts as success: nothing is written and no notice is sent.
        true
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }
}
