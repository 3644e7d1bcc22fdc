/*
 * Caches the app's data in one Room database and serves it through suspend methods: trips, joint
 * trips, track orders, push messages and the notification inbox, settings, tariff categories,
 * countries, favorites, the login response and identity status. Most methods switch to
 * Dispatchers.IO, call one DAO, and convert between wrapper rows and model types. Instead of
 * throwing, they log any Throwable and return false, null, an empty list or zero. The database is
 * opened once during construction, and a preparation step is then launched on the class's own
 * scope. Writes to trips, favorites and the unread queue call notifyListeners, which starts each
 * matching DataObserver in the coroutine context it registered with. The observer map is guarded
 * by synchronizing on that map.
 */
package app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.room.withTransaction
import app.dao.ArchiveOrderDateWrapper
import app.dao.CountryInfoWrapper
import app.dao.CountryWrapper
import app.dao.FavoriteWrapper
import app.dao.HelloWrapper
import app.dao.IdentityStatusWrapper
import app.dao.JointTripDetailsWrapper
import app.dao.JointTripWrapper
import app.dao.MenuClickItem
import app.dao.NotificationWrapper
import app.dao.OnboardingWrapper
import app.dao.PushMessageDetailsWrapper
import app.dao.PushMessageWrapper
import app.dao.RemainingTripInfoWrapper
import app.dao.SettingsWrapper
import app.dao.TariffWrapper
import app.dao.TripDetailsWrapper
import app.dao.TripWrapper
import app.model.MenuItemLastClick
import app.model.OnboardingDto
import app.model2.LoginResponse
import app.settings.Settings
import com.google.gson.Gson
import com.priravik.priravik.data.room.AppDatabase
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.map.utils.MapUtils

/**
 * Real implementation of [LocalDataSource].
 */
class LocalDataSourceImpl(
    context: Context,
    private val roomMigrations: Set<@JvmSuppressWildcards Migration>
) : LocalDataSource {
    /**
     * A SupervisorJob keeps one failed child, such as a throwing observer or the database
     * preparation, from cancelling the other coroutines in this scope. Children run on IO unless
     * their own context names another dispatcher.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
    )
    /**
     * Property initializers run in declaration order, and openDatabase launches on scope. So scope
     * must stay declared above this line, or it would still be null when openDatabase reaches it.
     */
    private val database = openDatabase(context)

    override suspend fun removeAllTariffs(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.cityDao.countAll()
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Delegates to the lazily built NewLocalDataSourceImpl. The catch also covers a failure while
     * that object is first constructed, which returns false.
     */
    override suspend fun savePushMessages(pushMessages: List<PushMessage>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The unread queue (push_messages) that getUnreadPushMessages reads; its observers are told.
                newLocalDataSource.savePushMessages(pushMessages)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getPushMessageByUuid(uuid: String?): PushMessage? {
        return withContext(Dispatchers.IO) {
            try {
                // A null uuid is still queried, as the empty string. Any exception, including one
                // raised inside the wrapper conversion, yields null.
                NotificationWrapper.toPushMessage(database.notificationDao.getByUuid(uuid ?: ""))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun getPushMessageById(id: String?): PushMessage? {
        return withContext(Dispatchers.IO) {
            try {
                NotificationWrapper.toPushMessage(database.notificationDao.getById(id ?: ""))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Reads the inbox table (notificationDao). getUnreadPushMessages reads the separate
     * pushMessageDao table, so saving to one is not visible through the other.
     */
    override suspend fun getPushMessages(): List<PushMessage> {
        return withContext(Dispatchers.IO) {
            try {
                NotificationWrapper.toPushMessages(database.notificationDao.getAll())
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    /**
     * Writes only to the inbox table and notifies no observers, unlike the trip and favorite
     * writes.
     */
    override suspend fun savePushMessage(notification: PushMessage?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    database.notificationDao.insert(NotificationWrapper.toWrapper(notification))
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getUnreadPushMessages(): List<PushMessage> {
        return withContext(Dispatchers.IO) {
            try {
                // run brings PushMessageWrapper's extension toPushMessages into scope for the DAO
                // result.
                PushMessageWrapper.run { database.pushMessageDao.getAll().toPushMessages() }
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    // The inbox row (notifications) of a message id, as NotificationsRepositoryImpl.saveOrUpdate passes it.
    override suspend fun deletePushMessageById(id: String?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Goes to notificationDao, not the unread queue. A null id becomes the empty
                // string.
                database.notificationDao.deleteById(id ?: "")
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    /**
     * orEmpty turns a null list into an empty one, so the DAO always receives a list. These
     * deletes target the unread queue, not the inbox.
     */
    override suspend fun deletePushMessagesByIds(idList: List<String>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.pushMessageDao.deleteByIds(idList.orEmpty())
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun deletePushMessagesByUuids(uuidList: List<String>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.pushMessageDao.deleteByUuids(uuidList.orEmpty())
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun clearArchiveOrderDates(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Clears every archive order date row written by setArchiveOrderDate and
                // updateTripTimestamp.
                database.tripDao.deleteArchiveOrderDates()
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun clearPushMessages(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val count = database.pushMessageDao.count()
                if (count > 0) notifyListeners(DataType.PushMessages)
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun removePushMessagesShowCount(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // deleteAll returns the number of removed rows. Observers are woken only when at
                // least one row went away, so clearing an empty queue stays silent.
                val count = database.pushMessageDao.deleteAll()
                if (count > 0) notifyListeners(DataType.PushMessages)
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getMenuItem(type: String): OnboardingDto? {
        return withContext(Dispatchers.IO) {
            try {
                // Looks up one onboarding row by its type key. Failures yield null, the same
                // result as a missing row.
                OnboardingWrapper.toItem(database.onboardingDao.get(type))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun getMenuItems(cityId: Int?): List<MenuItemLastClick> {
        return withContext(Dispatchers.IO) {
            try {
                OnboardingWrapper.toMenuItems(
                    with(database.cityDao) {
                        // A null cityId returns the clicks of every city. Otherwise only that
                        // city's clicks are returned.
                        if (cityId != null) getByCityId(cityId) else getAllClicks()
                    }
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                emptyList()
            }
        }
    }

    override suspend fun saveMenuItem(item: OnboardingDto?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    database.onboardingDao.save(OnboardingWrapper.toWrapper(item))
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun saveMenuItemClick(
        type: String?,
        timestamp: Long?,
        cityId: Int?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    // Missing values get defaults: the current time in milliseconds, an empty
                    // type, and city -1. For example, saveMenuItemClick("a", null, null) stores
                    // MenuClickItem(now, "a", -1).
                    database.cityDao.insert(MenuClickItem(timestamp ?: System.currentTimeMillis(), type ?: "", cityId ?: -1))
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getCountByType(type: String?): Int {
        return withContext(Dispatchers.IO) {
            try {
                val items = database.pushMessageDao.getByType(type ?: "")
                // items may be null when no row exists for the type. The log then prints null, and
                // the method returns 0.
                Timber.d("getCountByType: ${items?.showCount}")
                items?.showCount ?: 0
            } catch (t: Throwable) {
                Timber.e(t)
                0
            }
        }
    }

    override suspend fun updatePushCount(type: String?, count: Int?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    // A null type is stored under "unknown" and a null count as 0. Whether this
                    // replaces an existing row for the type depends on the DAO's conflict
                    // strategy.
                    database.pushMessageDao.insert(PushMessageDetailsWrapper(type ?: "unknown", count ?: 0))
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun countAllTrips(baseId: Int?): Int {
        return withContext(Dispatchers.IO) {
            val count = try {
                // With no baseId, the count comes from the details table. With a baseId, it counts
                // trips of that base.
                if (baseId == null) {
                    database.tripDao.countDetails()
                } else {
                    database.tripDao.countByBaseId(baseId)
                }
            } catch (t: Throwable) {
                Timber.e(t)
                null
            }
            if (count != null) {
                Timber.d("countAllTrips(baseId = $baseId) = $count")
            }
            // Zero is returned both for an empty table and for a failed query; the two cases are
            // told apart only by the error log.
            count ?: 0
        }
    }

    override suspend fun countAllJointTrips(): Int {
        return withContext(Dispatchers.IO) {
            val count = try {
                database.tripDao.countJointTrips()
            } catch (t: Throwable) {
                Timber.e(t)
                null
            }
            if (count != null) {
                Timber.d("countAllJointTrips() == $count")
            }
            count ?: 0
        }
    }

    override suspend fun getHello(): LoginResponse? {
        return withContext(Dispatchers.IO) {
            try {
                HelloWrapper.unwrap(database.helloDao.load())
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun saveHello(data: LoginResponse?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    database.helloDao.save(HelloWrapper.wrap(data))
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun deleteAllTrips(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val count = database.tripDao.deleteAllTrips()
                // Observers hear about the deletion only when rows were actually removed.
                if (count > 0) {
                    notifyListeners(DataType.Trips)
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun removeAllJointTrips(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val count = database.tripDao.deleteAllJointTrips()
                if (count > 0) {
                    // Joint trips share DataType.Trips with common trips, so every trip observer
                    // is woken for this change as well.
                    notifyListeners(DataType.Trips)
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getSettings(): Settings? {
        return withContext(Dispatchers.IO) {
            try {
                // run exposes SettingsWrapper's extension fromSettingsWrapper on the DAO result.
                // Any failure yields null, just like an absent row.
                SettingsWrapper.run { database.settingsDao.getData().fromSettingsWrapper() }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun saveSettings(data: Settings?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                var saved = false
                database.withTransaction {
                    database.settingsDao.save(SettingsWrapper.run { data.toSettingsWrapper() })
                    // saved becomes true only if save returned inside the transaction. If save
                    // throws, the transaction rolls back and the catch returns false.
                    saved = true
                }
                saved
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    /** Drops a common trip from the cache (a trip deleted from the history). */
    override suspend fun deleteTrip(tripId: Long): Boolean = withContext(Dispatchers.IO) {
        // runCatching turns a failure into false. Observers are notified only when at least one
        // row was deleted; for example, deleting an id that is not cached gives 0 > 0, so false
        // and no notification.
        runCatching { database.tripDao.deleteTrip(tripId.toString()) > 0 }.getOrDefault(false)
            .also { if (it) notifyListeners(DataType.Trips) }
    }

    override suspend fun getTrip(id: Long): Status? {
        return withContext(Dispatchers.IO) {
            try {
                // Trip ids are stored as strings, so the Long is converted with toString. The
                // shared Gson instance is handed to the wrapper.
                TripWrapper.unwrap(database.tripDao.getTrip(id.toString()), gson)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun getTrips(): List<Status> {
        return withContext(Dispatchers.IO) {
            try {
                TripWrapper.unwrapAll(database.tripDao.getAllTrips(), gson)
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    override suspend fun getTrackOrder(id: Long): TrackOrder? {
        return withContext(Dispatchers.IO) {
            try {
                // Reads the details row for the id. Failures yield null, the same as a missing
                // row.
                TripDetailsWrapper.run { database.tripDao.getDetailsEntity(id.toString()).fromTripDetailsWrapper() }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun getJointTrip(id: Long): ShortJointTrip? {
        return withContext(Dispatchers.IO) {
            try {
                // Joint trips live in their own table within tripDao. Each lookup is keyed by the
                // string form of the id.
                JointTripWrapper.toTrip(database.tripDao.getJointTrip(id.toString()), gson)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun getJointTrips(): List<ShortJointTrip> {
        return withContext(Dispatchers.IO) {
            try {
                JointTripWrapper.toTrips(database.tripDao.getAllJointTrips(), gson)
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    override suspend fun getJointTripInfo(id: Long): JointTripInfo? {
        return withContext(Dispatchers.IO) {
            try {
                JointTripDetailsWrapper.unwrap(database.tripDao.getJointDetailsById(id.toString()))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun saveTrip(trip: Status?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // A null trip writes nothing and notifies nobody, yet the method still returns
                // true.
                trip?.let {
                    database.tripDao.insertTrips(listOf(TripWrapper.wrap(it)))
                    // A finished trip keeps its status row but loses the entity row keyed by its
                    // baseId. Here the insert and the delete run without a shared transaction,
                    // unlike in saveTrips.
                    if (it.error == Status.ERROR_FINISHED) {
                        database.tripDao.deleteTripEntity(it.baseId.toLong())
                    }
                    notifyListeners(DataType.Trips)
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getTripStatuses(cityIdOrBaseId: Int): List<Status> {
        return withContext(Dispatchers.IO) {
            try {
                // The argument is used as a base id for the DAO query, whatever the caller meant
                // by it.
                TripWrapper.unwrapAll(database.tripDao.getTripsByBaseId(cityIdOrBaseId), gson)
            } catch (t: Throwable) {
                Timber.e(t)
                emptyList()
            }
        }
    }

    override suspend fun saveTrackOrder(details: TrackOrder?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // This write uses no transaction and wakes no observers, so screens must reload
                // track orders themselves.
                database.tripDao.insertEntityDetails(TripDetailsWrapper.run { details.toTripDetailsWrapper() })
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun saveJointTrip(trip: ShortJointTrip?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.tripDao.insertTripInfos(listOf(JointTripWrapper.toWrapper(trip)))
                // Observers of Trips are notified after every insert, whether or not the row
                // changed.
                notifyListeners(DataType.Trips)
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    /** Drops a joint trip from the cache (one the user left). */
    override suspend fun removeJointTrip(trip: ShortJointTrip?): Boolean = newLocalDataSource.removeJointTrip(trip)

    override suspend fun saveJointTripInfo(details: JointTripInfo?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    // Only the details of one joint trip are written. Observers are not notified.
                    database.tripDao.insertDetails(JointTripDetailsWrapper.wrap(details))
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    // Messages of the inbox (notifications) by uuid, as NotificationsRepositoryImpl passes them.
    override suspend fun deleteTripByUuid(uuid: String?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // A null uuid is passed on as the empty string.
                database.notificationDao.deleteByUuid(uuid ?: "")
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    // Messages of the inbox (notifications) by uuid, as NotificationsRepositoryImpl passes them.
    override suspend fun deleteTripsByUuids(uuidList: List<String>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.notificationDao.deleteByUuids(uuidList.orEmpty())
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun removeOutdatedTrips(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // trip timestamps are stored in seconds
                val threshold = System.currentTimeMillis() / 1000L - TimeUnit.DAYS.toSeconds(88L)
                Timber.d("Clear cached trips older than $threshold")
                // Details are removed before trip rows. The two deletes share no transaction, so a
                // failure in the second leaves the details already gone and returns false.
                database.tripDao.deleteDetailsOlderThan(threshold)
                database.tripDao.deleteOlderThan(threshold)
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun deleteArchiveOrderDate(id: Int): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.tripDao.deleteArchiveOrderDate(id)
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun setArchiveOrderDate(id: Int, date: Long?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // One row per id. A null date is stored as is, and whether an existing row is
                // replaced depends on the DAO's insert strategy.
                database.tripDao.insertEntity(ArchiveOrderDateWrapper(id, date))
                true
            } catch (t: Throwable) {
                Timber.e(t)
                false
            }
        }
    }

    override suspend fun getCities(): List<TariffCategory> {
        return withContext(Dispatchers.IO) {
            try {
                // Tariff categories are stored in cityDao, and Gson turns each stored row back
                // into a TariffCategory.
                TariffWrapper.run { database.cityDao.getAll().fromTariffWrappers(gson) }
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    override suspend fun saveCities(items: List<TariffCategory>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    database.cityDao.countAll()
                    // Each wrapper is inserted as a one-element list, all inside one transaction.
                    // If any insert fails, every insert rolls back and the method returns false.
                    for (item in TariffWrapper.run { items.toTariffWrappers() }) {
                        database.cityDao.insertAll(listOf(item))
                    }
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun removeMenuItemsClicks(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.cityDao.count()
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getCountries(): List<Country> {
        return withContext(Dispatchers.IO) {
            try {
                CountryWrapper.run { database.countryDao.getAll().toCountries() }
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    override suspend fun saveCountries(countries: List<Country>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                var saved = false
                database.withTransaction {
                    // Deleting and refilling inside one transaction means a failed insert restores
                    // the previous countries. Other readers never see the table half-filled.
                    database.countryDao.deleteAll()
                    for (item in CountryWrapper.run { countries.toWrappers() }) {
                        database.countryDao.insertCountries(listOf(item))
                    }
                    saved = true
                }
                saved
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getCountriesInfo(): List<CountryInfo> {
        return withContext(Dispatchers.IO) {
            try {
                CountryInfoWrapper.run { database.countryDao.getAllInfos().toCountryInfos() }
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    override suspend fun saveCountriesInfo(countries: List<CountryInfo>?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                var saved = false
                database.withTransaction {
                    // No rows are removed first, so infos absent from the new list stay cached.
                    // Duplicates follow the DAO's conflict strategy.
                    for (item in CountryInfoWrapper.run { countries.toWrappers() }) {
                        database.countryDao.insertCountryInfos(listOf(item))
                    }
                    saved = true
                }
                saved
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun getFavoriteById(id: Long?): Template? {
        return withContext(Dispatchers.IO) {
            try {
                // A null id reaches the DAO as the text "null", because Kotlin's toString on a
                // null reference produces that string.
                FavoriteWrapper.run { database.favoriteDao.getFavoriteById(id.toString()).toTemplate() }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun getFavorites(): List<Template> {
        return withContext(Dispatchers.IO) {
            try {
                FavoriteWrapper.run { database.favoriteDao.getAllFavorites().toTemplates() }
            } catch (e: Throwable) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    override suspend fun saveFavorites(favorites: List<Template>?, clearCache: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    if (clearCache) database.favoriteDao.getFavoriteCount()
                    // All favorites are written in one batch inside the transaction.
                    database.favoriteDao.insertFavorites(FavoriteWrapper.run { favorites.toFavoriteWrappers() })
                }
                // The notification comes only after withTransaction returns, so observers read the
                // committed rows. It fires even when the list was empty.
                notifyListeners(DataType.Favorites)
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun clearFavorites(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val count = database.favoriteDao.getFavoriteCount()
                if (count > 0) notifyListeners(DataType.Favorites)
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun isIdentityComplete(
        accessToken: String?,
        tokenType: String?,
        email: String?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val status = database.identityStatusDao.verifyIdentity(
                    accessToken ?: "",
                    tokenType ?: "",
                    email ?: ""
                )
                // The row is looked up by all three values, with nulls replaced by empty strings.
                // No matching row or any error yields false.
                status?.isCompleted ?: false
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun saveAuthData(
        accessToken: String?,
        tokenType: String?,
        email: String?,
        isGuest: Boolean
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Writes one identity status row built from the three values plus the guest flag.
                // Nothing is notified.
                database.identityStatusDao.saveIdentityStatus(IdentityStatusWrapper.create(accessToken, tokenType, email, isGuest))
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override fun addDataObserver(
        listener: DataObserver,
        dataType: DataType,
        coroutineContext: CoroutineContext
    ) {
        // Locks the same monitor the list overload locks again. JVM monitors are reentrant, so the
        // nested synchronized does not deadlock.
        synchronized(dataListeners) {
            addDataObserver(listener, listOf(dataType), coroutineContext)
        }
    }

    fun addDataObserver(
        listener: DataObserver,
        dataTypes: List<DataType>,
        coroutineContext: CoroutineContext
    ) {
        synchronized(dataListeners) {
            // The first registration wins. Calling again with the same listener and other types
            // changes nothing until removeDataObserver is called, because keys follow
            // DataObserver's equals and hashCode.
            if (!dataListeners.containsKey(listener)) {
                dataListeners[listener] = Pair(dataTypes, coroutineContext)
            }
        }
    }

    override fun removeDataObserver(listener: DataObserver) {
        synchronized(dataListeners) {
            // Removing a listener that was never added is a no-op.
            if (dataListeners.contains(listener)) {
                dataListeners.remove(listener)
            }
        }
    }

    override suspend fun saveTrackPoint(tripId: Long, cycles: Int, loc: Location) {
        withContext(Dispatchers.IO) {
            try {
                // Stores the cycle count and the latitude, longitude and altitude for tripId.
                // Errors are only logged, and callers get no signal of failure.
                database.tripDao.updateTripEntity(
                    RemainingTripInfoWrapper(
                        tripId,
                        cycles,
                        loc.latitude,
                        loc.longitude,
                        loc.altitude
                    )
                )
            } catch (error: Throwable) {
                Timber.e(error)
            }
        }
    }

    override suspend fun getTripLocation(tripId: Long): Pair<Int, Location> {
        return withContext(Dispatchers.IO) {
            val info = try {
                database.tripDao.getTripEntity(tripId)
            } catch (error: Throwable) {
                Timber.e(error)
                null
            }
            if (info != null) {
                // Only latitude, longitude and altitude are restored. Every other Location field
                // keeps its default, and the provider is the empty name.
                val location = Location("")
                location.latitude = info.lat
                location.longitude = info.lon
                location.altitude = info.alt
                Pair(info.cycles, location)
            } else {
                // A missing row and a failed read are treated the same way: zero cycles at
                // MapUtils.originLocation().
                Pair(0, MapUtils.originLocation())
            }
        }
    }

    override suspend fun saveTrips(trips: List<Status>, cityId: Int?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    // Every insert, and every entity delete for finished trips, happens in one
                    // transaction. A failure on any trip therefore rolls back the whole batch and
                    // returns false.
                    trips.forEach {
                        database.tripDao.insertTrips(listOf(TripWrapper.wrap(it)))
                        if (it.error == Status.ERROR_FINISHED) {
                            database.tripDao.deleteTripEntity(
                                    it.baseId.toLong()
                            )
                        }
                    }
                }
                // Observers are launched after the transaction commits.
                notifyListeners(DataType.Trips)
                // Observers are notified even for an empty list, since nothing checks how many
                // rows changed.
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override suspend fun saveShortJointTrips(trips: List<ShortJointTrip>): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                database.withTransaction {
                    // The whole joint trip table is replaced. An empty list therefore leaves no
                    // joint trips cached.
                    database.tripDao.deleteAllJointTrips()
                    trips.forEach {
                        database.tripDao.insertTripInfos(listOf(JointTripWrapper.toWrapper(it)))
                    }
                    notifyListeners(DataType.Trips)
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    override fun getTripUpdateTime(baseId: Int): Long? {
        // This is not a suspend function and does not switch dispatchers, so the query runs on the
        // caller's thread. Room rejects queries on the main thread unless allowMainThreadQueries
        // is set, and it is not set in this builder. Such a rejection lands in the catch and
        // returns null.
        return try {
            database.tripDao.findIdByBaseId(baseId)
        } catch (t: Throwable) {
            Timber.e(t)
            null
        }
    }

    private fun openDatabase(context: Context): AppDatabase {
        // The file name is the package name followed by "-db"; for a package a.b, that is a.b-db.
        val databaseName = context.packageName + DATABASE_NAME
        // The version stored in an existing file is read before Room opens it. A missing file or
        // any error counts as version 0, so a fresh install also falls below 8. For example, a
        // file at version 9 keeps the default journal mode.
        val oldVersion = try {
            val file = context.getDatabasePath(databaseName)
            if (file.exists()) {
                SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
                    .use { it.version }
            } else 0
        } catch (e: Throwable) {
            0
        }

        // The injected migrations come first. When no path exists from the stored version,
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, which loses all
        // cached data.
        return Room.databaseBuilder(context, AppDatabase::class.java, databaseName)
            .addMigrations(*roomMigrations.toTypedArray())
            .apply {
                // database files older than version 8 are opened in TRUNCATE journal mode
                if (oldVersion < 8) {
                    setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                }
            }
            .fallbackToDestructiveMigration()
            .addCallback(TripCleanupCallback())
            .build()
            .also {
                // The preparation runs asynchronously, after build returns. The constructor does
                // not wait for it, so early calls may run before it finishes.
                scope.launch {
                    prepareRoomDatabase(it)
                }
            }
    }

    /** The open database, for the save/remove blocks written as extensions (SaveCountriesBlock ...). */
    internal fun getDatabase(): AppDatabase = database

    /**
     * Lets same-module code, such as NewLocalDataSourceImpl, wake observers through the same path
     * the methods here use.
     */
    internal fun notifyDataChanged(dataType: DataType) = notifyListeners(dataType)

    /** The settings/tariffs/notifications half of this data source, on the same database. */
    internal val newLocalDataSource by lazy { NewLocalDataSourceImpl(this) }

    /**
     * The lock is held only while coroutines are launched, not while observers run. For example,
     * an observer registered for [Trips, Favorites] with Dispatchers.Main is launched on Main with
     * Favorites after saveFavorites.
     */
    private fun notifyListeners(dataType: DataType) {
        synchronized(dataListeners) {
            runCatching {
                for (entry in dataListeners) {
                    // Observers whose type list does not contain dataType are skipped. The matched
                    // value itself is then passed to onDataChanged.
                    val type = entry.value.first.firstOrNull { it == dataType } ?: continue
                    // The observer's context is added to the scope's context, so its dispatcher,
                    // if any, replaces IO. The added handler logs through Timber instead of the
                    // scope's printStackTrace handler.
                    scope.launch(
                        entry.value.second + CoroutineExceptionHandler { _, throwable ->
                            Timber.e(throwable)
                        }
                    ) {
                        entry.key.onDataChanged(type)
                    }
                }
            }
        }
    }

    /**
     * HashMap is not thread-safe, so every read and write synchronizes on this map. Each value
     * pairs the observed types with the context for delivery.
     */
    private val dataListeners = HashMap<DataObserver, Pair<List<DataType>, CoroutineContext>>()

    /**
     * One Gson instance is shared by all wrapper conversions in this class.
     */
    private val gson = Gson()

    companion object {
        // A suffix appended to the package name to form the database file name.
        private const val DATABASE_NAME = "-db"
    }

    // Members of LocalDataSource under the names its callers use, on the same DAOs as above.
    override suspend fun clear(): Boolean = clearAllData()

    /** Drops the cached tariff categories (CommonRepositoryImpl clears them before saving new ones). */
    override suspend fun clearAllData(): Boolean = removeAllTariffs()

    /**
     * Only the rows read by getCountries are deleted. The infos written by saveCountriesInfo stay.
     */
    override suspend fun clearCountries(): Boolean = withContext(Dispatchers.IO) {
        try {
            database.countryDao.deleteAll()
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun clearHello(): Boolean = withContext(Dispatchers.IO) {
        try {
            database.helloDao.clear()
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun clearTrackOrders(): Boolean = withContext(Dispatchers.IO) {
        try {
            // Removes every track order row without notifying observers.
            database.tripDao.deleteAllTripDetails()
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Shares its behaviour with clearPushMessages.
     */
    override suspend fun clearUnread(): Boolean = clearPushMessages()

    /**
     * Observers of Trips are woken after the delete even when no row matched.
     */
    override suspend fun deleteTripByBaseId(baseId: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            database.tripDao.deleteByBaseId(baseId)
            notifyListeners(DataType.Trips)
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /** The ids are push message ids (callers pass the message id of a push). */
    override suspend fun deleteTripsByIds(idList: List<String>?): Boolean = deletePushMessagesByIds(idList)

    /** Cached common trips of one base (all when null); TripsRepositoryImpl adds the joint trips. */
    override suspend fun getTripId(baseId: Int?): Int = countAllTrips(baseId)

    /**
     * Returns the joint trip count from countAllJointTrips, with zero on failure.
     */
    override suspend fun getTripsCount(): Int = countAllJointTrips()

    /**
     * A new authorization is always stored as not complete.
     */
    override suspend fun saveAuthorization(idPhone: String?, mcc: String?, code: String?): Boolean =
        updateAuthorization(idPhone, mcc, code, false)

    /**
     * idPhone, mcc and code fill the positions where saveAuthData puts accessToken, tokenType and
     * email. isIdentityComplete therefore looks these up under those same positions.
     */
    override suspend fun updateAuthorization(
        idPhone: String?,
        mcc: String?,
        code: String?,
        complete: Boolean
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            database.identityStatusDao.saveIdentityStatus(IdentityStatusWrapper.create(idPhone, mcc, code, complete))
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The archive order date row is keyed by the trip's baseId.
     */
    override suspend fun updateTripTimestamp(baseId: Int, timestamp: Long?): Boolean =
        setArchiveOrderDate(baseId, timestamp)
}
