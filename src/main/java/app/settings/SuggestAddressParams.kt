/*
 * Carries the three integer parameters read from the FirstAddressParams object in the settings
 * JSON. Each defaults to 0 when its key is missing, and equality and hashing compare all three by
 * value.
 */
package app.settings

import com.google.gson.annotations.SerializedName

class SuggestAddressParams {
    @SerializedName("PermissibleRadius")
    var permissibleRadius: Int = 0

    @SerializedName("TimeWindow")
    var timeWindow: Int = 0

    @SerializedName("DistanceWindow")
    var distanceWindow: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestAddressParams) return false

        if (permissibleRadius != other.permissibleRadius) return false
        if (timeWindow != other.timeWindow) return false
        if (distanceWindow != other.distanceWindow) return false

        return true
    }

    /**
     * Folds the fields in order with factor 31; values 1, 2 and 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = permissibleRadius
        result = 31 * result + timeWindow
        result = 31 * result + distanceWindow
        return result
    }

    override fun toString(): String {
        return "SuggestAddressParams(permissibleRadius=$permissibleRadius, timeWindow=$timeWindow" +
            ", distanceWindow=$distanceWindow)"
    }
}
