/*
 * Declares loading, removing and checking call contacts keyed by a nullable trip id, with loading
 * done as a suspending call.
 */
package app.interactor

import com.priravik.priravik.exceptions.DataNotAvailable
import com.priravik.priravik.struct.status.CallContactResponse

interface CallContactsInteractor {

    /**
     * Loading may throw DataNotAvailable.
     */
    @Throws(DataNotAvailable::class)
    suspend fun loadCallContacts(tripId: Long?, isVoipConnected: Boolean, place: String): List<CallContactResponse>?

    fun removeCallContacts(tripId: Long?)

    fun hasCallContacts(tripId: Long?): Boolean
}
