/*
 * Fetches the call contacts for a trip on the IO dispatcher. It throws DataNotAvailable with the
 * server's message unless the answer reports success. It also keeps a string set of trip ids in
 * preferences.
 */
package app.interactor

import app.prefs.AppPreferences
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.exceptions.DataNotAvailable
import com.priravik.priravik.struct.status.CallContactResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripContactsInteractorImpl(
    private val serverApi: PriravikApi,
    private val prefs: AppPreferences,
) : BaseStorage(), CallContactsInteractor {

    @Throws(DataNotAvailable::class)
    override suspend fun loadCallContacts(tripId: Long?, isVoipConnected: Boolean, place: String): List<CallContactResponse>? {
        return withContext(Dispatchers.IO) {
            if (tripId == null) return@withContext null

            val callTypes = serverApi.getCallTypes(tripId, isVoipConnected, place)
            if (callTypes?.success == true) {
                callTypes.callContacts
            } else {
                throw DataNotAvailable(callTypes?.message)
            }
        }
    }

    override fun hasCallContacts(tripId: Long?): Boolean {
        // A null tripId becomes the string "null", so it is matched and stored like any other id.
        return prefs.contactAttemptsForTrips.any { it == tripId.toString() }
    }

    /**
     * Adds the trip id to the stored set when it is missing, so hasCallContacts then returns true
     * for it.
     */
    override fun removeCallContacts(tripId: Long?) {
        val tripIds = prefs.contactAttemptsForTrips.toMutableSet()
        if (tripIds.none { it == tripId.toString() }) {
            tripIds.add(tripId.toString())
        }
        prefs.contactAttemptsForTrips = tripIds
    }
}
