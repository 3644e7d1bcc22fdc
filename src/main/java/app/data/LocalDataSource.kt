/*
 * Declares the local persistence contract for trips, track orders, joint trips, cities, countries,
 * push messages, menu clicks, favorites, login and authorization data, and settings. Every
 * operation is a suspend function, so callers need a coroutine, except getTripUpdateTime,
 * addDataObserver and removeDataObserver. Most writes and deletes report their outcome as a
 * Boolean. List reads return non-null lists, while single-item reads are nullable. Change
 * listeners are DataObserver instances registered for one DataType at a time.
 */
package app.data

import android.location.Location
import app.model.MenuItemLastClick
import app.model.OnboardingDto
import app.model2.LoginResponse
import app.settings.Settings
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

interface LocalDataSource {

    suspend fun clear(): Boolean
    suspend fun deleteAllTrips(): Boolean
    suspend fun saveTrips(trips: List<Status>, cityId: Int?): Boolean
    /**
     * Unlike the other single saves, this returns a nullable Boolean, so callers must handle null
     * as well as true and false.
     */
    suspend fun saveTrip(trip: Status?): Boolean?

    suspend fun getTrips(): List<Status>
    suspend fun getTrip(tripId: Long): Status?
    suspend fun deleteTrip(tripId: Long): Boolean
    /**
     * The count is nullable, so callers must tell a null result apart from zero.
     */
    suspend fun getCountByType(type: String?): Int?
    suspend fun deleteTripByBaseId(baseId: Int): Boolean
    suspend fun deleteTripsByIds(idList: List<String>?): Boolean
    suspend fun deleteTripByUuid(uuid: String?): Boolean
    suspend fun deleteTripsByUuids(uuidList: List<String>?): Boolean

    /**
     * The baseId may be null, but the result is always a non-null Int.
     */
    suspend fun getTripId(baseId: Int?): Int
    suspend fun saveTrackOrder(details: TrackOrder?): Boolean
    suspend fun getTrackOrder(tripId: Long): TrackOrder?
    suspend fun clearTrackOrders(): Boolean

    suspend fun getTripStatuses(baseId: Int): List<Status>
    /**
     * The whole pair is nullable, so callers check it before reading either the Int or the
     * Location.
     */
    suspend fun getTripLocation(tripId: Long): Pair<Int, Location>?

    suspend fun getCities(): List<TariffCategory>
    suspend fun saveCities(items: List<TariffCategory>?): Boolean

    /**
     * All three authorization fields are nullable; updateAuthorization takes the same three plus a
     * completion flag.
     */
    suspend fun saveAuthorization(idPhone: String?, mcc: String?, code: String?): Boolean
    suspend fun updateAuthorization(idPhone: String?, mcc: String?, code: String?, complete: Boolean): Boolean

    suspend fun saveCountriesInfo(countriesInfo: List<CountryInfo>?): Boolean
    suspend fun getCountriesInfo(): List<CountryInfo>
    suspend fun clearCountries(): Boolean
    suspend fun getJointTripInfo(tripId: Long): JointTripInfo?
    suspend fun saveJointTripInfo(details: JointTripInfo?): Boolean
    suspend fun getJointTrip(tripId: Long): ShortJointTrip?
    suspend fun getJointTrips(): List<ShortJointTrip>
    suspend fun saveJointTrip(trip: ShortJointTrip?): Boolean
    suspend fun removeJointTrip(trip: ShortJointTrip?): Boolean
    suspend fun saveShortJointTrips(trips: List<ShortJointTrip>): Boolean

    suspend fun updateTripTimestamp(baseId: Int, timestamp: Long?): Boolean
    /**
     * This is not a suspend function, so it can be called outside a coroutine, and its timestamp
     * result is nullable.
     */
    fun getTripUpdateTime(baseId: Int): Long?

    suspend fun saveTrackPoint(tripId: Long, cycles: Int, loc: Location)

    suspend fun savePushMessages(pushMessages: List<PushMessage>?): Boolean
    suspend fun getUnreadPushMessages(): List<PushMessage>

    suspend fun updatePushCount(type: String?, count: Int?): Boolean

    suspend fun savePushMessage(notification: PushMessage?): Boolean

    suspend fun deletePushMessagesByUuids(uuidList: List<String>?): Boolean
    suspend fun deletePushMessageById(id: String?): Boolean

    suspend fun getPushMessages(): List<PushMessage>
    suspend fun getPushMessageById(id: String?): PushMessage?
    suspend fun getPushMessageByUuid(uuid: String?): PushMessage?
    suspend fun clearUnread(): Boolean

    /**
     * The hello data is a nullable LoginResponse, and getHello may also return null.
     */
    suspend fun saveHello(hello: LoginResponse?): Boolean
    suspend fun clearHello(): Boolean
    suspend fun getHello(): LoginResponse?

    suspend fun clearPushMessages(): Boolean

    /**
     * All three arguments are nullable; getMenuItems takes the same kind of nullable city id when
     * reading entries back.
     */
    suspend fun saveMenuItemClick(type: String?, timestamp: Long?, cityId: Int?): Boolean
    suspend fun saveMenuItem(item: OnboardingDto?): Boolean
    suspend fun getMenuItem(type: String): OnboardingDto?
    suspend fun getMenuItems(cityId: Int?): List<MenuItemLastClick>

    suspend fun getTripsCount(): Int

    /**
     * The favorites list may be null, and clearCache has no default, so every caller must pass it.
     */
    suspend fun saveFavorites(favorites: List<Template>?, clearCache: Boolean): Boolean
    suspend fun getFavorites(): List<Template>
    suspend fun getFavoriteById(id: Long?): Template?
    suspend fun clearFavorites(): Boolean

    suspend fun getCountries(): List<Country>
    suspend fun saveCountries(countries: List<Country>?): Boolean

    suspend fun saveSettings(settings: Settings?): Boolean
    suspend fun getSettings(): Settings?

    fun addDataObserver(
        observer: DataObserver,
        collectIn: DataType,
        context: CoroutineContext = Dispatchers.Main
    )
    /**
     * Counterpart to addDataObserver, whose coroutine context defaults to Dispatchers.Main when
     * the caller omits it.
     */
    fun removeDataObserver(observer: DataObserver)

    suspend fun clearAllData(): Boolean

    suspend fun removeAllTariffs(): Boolean
    suspend fun deletePushMessagesByIds(idList: List<String>?): Boolean
    suspend fun clearArchiveOrderDates(): Boolean
    suspend fun removePushMessagesShowCount(): Boolean
    /**
     * Takes a nullable baseId, unlike getTripStatuses, which needs a non-null one.
     */
    suspend fun countAllTrips(baseId: Int?): Int
    suspend fun countAllJointTrips(): Int
    suspend fun removeAllJointTrips(): Boolean
    suspend fun removeOutdatedTrips(): Boolean
    suspend fun deleteArchiveOrderDate(id: Int): Boolean
    /**
     * The date is nullable; deleteArchiveOrderDate removes the entry for an id.
     */
    suspend fun setArchiveOrderDate(id: Int, date: Long?): Boolean
    suspend fun removeMenuItemsClicks(): Boolean
    /**
     * Takes the same three nullable credentials as saveAuthData, which adds the isGuest flag.
     */
    suspend fun isIdentityComplete(accessToken: String?, tokenType: String?, email: String?): Boolean
    suspend fun saveAuthData(accessToken: String?, tokenType: String?, email: String?, isGuest: Boolean): Boolean
}
