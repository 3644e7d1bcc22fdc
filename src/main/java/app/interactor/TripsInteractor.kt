package app.interactor

import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status

/**
 * The trips interactor as the screens and services see it: the trip operations of [TripsApi] and
 * the few calls they make under their own names.
 */
interface TripsInteractor : TripsApi {
    suspend fun getTripFromTemplate(favorite: Template?): Status? = createTripFromTemplate(favorite)

    suspend fun getTrackOrder(tripId: Long?): TrackOrder? = getTripOrder(tripId)

    /**
     * Asks the server to add waiting time to the order (the driver waits longer).
     */
    suspend fun addWaitTime(orderId: Long): SuccessMessageResponse?
}
