/*
 * Bundles the current and previous trip status with the flags and email used when a trip update is
 * handled.
 */
package ordering

import com.priravik.priravik.struct.status.Status

data class HandleTripData(
        val trip: Status,
        val oldTrip: Status,
        val statusWasChanged: Boolean,
        val sosEnabled: Boolean,
        val email: String,
        val isCourier: Boolean,
        val isFavoriteExists: Boolean,
        val isNeedToShowSpeedUpTooltip: Boolean
)
