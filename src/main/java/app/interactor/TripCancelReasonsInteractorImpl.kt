/*
 * Fetches trip cancellation reasons from the server on Dispatchers.IO.
 */
package app.interactor

import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.CancelReasonsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripCancelReasonsInteractorImpl(
    private val serverApi: PriravikApi
) : BaseStorage(), CancelReasonsInteractor {
    override suspend fun getCancelReasons(tripId: Long?): CancelReasonsResponse? {
        return withContext(Dispatchers.IO) {
            // A null tripId returns null and no request is sent.
            tripId?.let {
                serverApi.getCancelReasons(it)
            }
        }
    }
}
