package app.model

import com.google.gson.annotations.SerializedName

/**
 * Type is kept nullable so a missing or unknown JSON value reads as UNKNOWN.
 */
abstract class MenuItem2(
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
}
