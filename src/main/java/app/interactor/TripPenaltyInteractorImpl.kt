/*
 * Fetches cancellation penalty info on the IO dispatcher and tags it and its buttons with the trip
 * id. Pressing a penalty button sends the trip id and code to the server.
 */
package app.interactor

import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TripPenaltyInteractorImpl(private val serverApi: PriravikApi) : CancelTripInteractor {

    override suspend fun getCancelTripPenalty(tripId: Long?, cancellationCode: String?): CancelTripPenaltyInfo? {
        return withContext(Dispatchers.IO) {
            serverApi.getCancelPenaltyInfo(tripId = tripId, reasonId = cancellationCode)?.apply {
                // Copies the trip id onto the response and onto every button. A null buttons list
                // is skipped.
                orderId = tripId
                buttons?.forEach {
                    it.tripId = tripId
                }
            }
        }
    }

    override suspend fun cancelTrip(tripId: Long?, code: String?): SuccessMessageResponse? {
        // Unlike the penalty lookup, this call is not wrapped in withContext(Dispatchers.IO).
        return serverApi.pressCancelPenaltyButton(tripId, code)
    }
}
