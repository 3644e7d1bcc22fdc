/*
 * Declares suspending calls to look up a trip's cancellation penalty and to cancel a trip with a
 * code.
 */
package app.interactor

import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.SuccessMessageResponse

interface CancelTripInteractor {

    suspend fun getCancelTripPenalty(tripId: Long?, cancelAftereffect: String?): CancelTripPenaltyInfo?

    suspend fun cancelTrip(tripId: Long?, code: String?): SuccessMessageResponse?

}
