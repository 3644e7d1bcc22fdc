/*
 * Declares suspending operations for joint trips: cancelling one, booking seats, searching by
 * route points and date, fetching trip details and a route price. It also declares one
 * non-suspending getter for external trip options.
 */
package app.interactor

import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.SearchResultJointTrip
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TripExternalOptions
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Date

interface JointTripsInteractor {

    suspend fun cancelJointTrip(id: Long?): SuccessMessageResponse?

    suspend fun bookJointTripSeats(id: Long?, reservedSeats: Int?): SuccessMessageResponse?

    suspend fun searchJointTrips(points: List<RoutePoint>?, date: Date?): List<SearchResultJointTrip>?

    suspend fun getJointTripInfo(id: Long?): JointTripInfo?

    suspend fun getPriceForRoute(points: List<RoutePoint>?, date: Date?): Int?

    fun getExternalOptions(): TripExternalOptions
}
