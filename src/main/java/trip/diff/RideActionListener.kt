/*
 * Reports ride selection and flag changes, each by ride id.
 */
package trip.diff

interface RideActionListener {
    fun onRideSelected(rideId: Long)
    fun onRideFlagChanged(rideId: Long, flag: Boolean)
}
