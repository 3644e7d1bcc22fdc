/*
 * Null-tolerant helpers that count, filter and look up rides. Each one returns zero, an empty list
 * or null for a null input list, and skips null elements. Returned lists are new ArrayLists.
 * copyVisibleRides adds clones, while the other filters add the same Status objects.
 */
package ride.util

import com.priravik.priravik.struct.status.Status
import app.model.Trip

object RideFilters {
    /**
     * Counts the trips whose isSelectable is false.
     */
    fun countActiveRides(rides: List<Trip>?): Int {
        var counter = 0
        if (rides == null) {
            return counter
        }
        for (item in rides) {
            if (item != null && !item.isSelectable) {
                counter++
            }
        }
        return counter
    }

    fun copyVisibleRides(rides: List<Status>?): List<Status> {
        val result = ArrayList<Status>()
        if (rides == null) {
            return result
        }
        for (item in rides) {
            if (item != null && !item.isFinished) {
                val note = item.note
                // Rides that have a note and are in one of these states are left out
                if (!note.isNullOrEmpty() && ("ENTERED" == item.statusCode || "DRIVER_SET_PRE" == item.statusCode)) {
                    continue
                }
                // A clone is added here rather than the input object.
                result.add(item.clone())
            }
        }
        return result
    }

    fun filterByStatusCodes(statusList: List<Status>?, statusCodes: Array<String>?, excludeCodes: Boolean): List<Status> {
        val result = ArrayList<Status>()
        if (statusList == null) {
            return result
        }
        for (status in statusList) {
            if (status == null) {
                continue
            }
            // When statusCodes is null nothing matches. With excludeCodes every non-null status is
            // kept, and without it the result is empty.
            val contains = statusCodes != null && statusCodes.contains(status.statusCode)
            if (excludeCodes) {
                if (!contains) {
                    result.add(status)
                }
            } else if (contains) {
                result.add(status)
            }
        }
        return result
    }

    fun filterNotFinished(rides: List<Status>?): List<Status> {
        val result = ArrayList<Status>()
        if (rides == null) {
            return result
        }
        for (status in rides) {
            if (status != null && !status.isFinished) {
                result.add(status)
            }
        }
        return result
    }

    /**
     * Returns the first ride in list order whose id matches.
     */
    fun findRideById(rides: List<Status>?, rideId: Long): Status? {
        if (rides != null) {
            for (ride in rides) {
                if (ride != null && ride.id == rideId) {
                    return ride
                }
            }
        }
        return null
    }

    fun filterByCity(rides: List<Status>?, cityId: Int, all: Boolean): List<Status> {
        val result = ArrayList<Status>()
        if (rides == null) {
            return result
        }
        for (status in rides) {
            // Rides whose cityId equals cityId are skipped, so only rides from other cities
            // remain. For example, with cityId 5 and rides in cities 5 and 7, only the city 7 ride
            // is kept.
            if (status == null || cityId == status.cityId) {
                continue
            }
            when {
                // When all is true, finished rides are kept too. Otherwise only unfinished ones
                // are added.
                all -> result.add(status)
                !status.isFinished -> result.add(status)
            }
        }
        return result
    }
}
