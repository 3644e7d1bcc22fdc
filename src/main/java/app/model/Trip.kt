package app.model

import com.google.gson.annotations.SerializedName

/**
 * Type is kept nullable so a missing or unknown JSON value reads as UNKNOWN.
 */
abstract class Trip(
    @SerializedName("Type")
    private val rawType: TripType?,
) {
    val type: TripType
        get() = rawType ?: TripType.UNKNOWN

    abstract val startTime: Long
    abstract val endTime: Long

    abstract var title: String?

    abstract val price: Long

    abstract val isSelectable: Boolean
    abstract val isEnabled : Boolean

    /** The number shown for the trip (its id, see [endTime]). */
    open val rideNumber: Long
        get() = endTime

    /** When the trip starts, for ordering the list. */
    open val startDate: Long
        get() = startTime

    /** Time of the trip's last status, for ordering finished trips. */
    open val statusTime: Long
        get() = startTime
}
