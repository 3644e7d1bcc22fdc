/*
 * Declares a suspending cancel-reason lookup for an optional trip.
 */
package app.interactor

import com.priravik.priravik.struct.CancelReasonsResponse

interface CancelReasonsInteractor {
    suspend fun getCancelReasons(tripId: Long?): CancelReasonsResponse?
}
