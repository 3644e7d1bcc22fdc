/*
 * Converts a TrackOrder to a Gson JSON row keyed by its orderId as text, and parses such a row
 * back into a TrackOrder.
 */
package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.TrackOrder
import com.google.gson.reflect.TypeToken

data class TripDetailsWrapper(
    val orderId: String = "",
    val tripDetailsJson: String? = null,
) {

    companion object {
        /**
         * A null order or a serialization failure gives a default wrapper with orderId "" and null
         * JSON. A null orderId alone also becomes "".
         */
        fun TrackOrder?.toTripDetailsWrapper(): TripDetailsWrapper {
            return runCatching {
                if (this != null) {
                    val id = (this.orderId)?.toString() ?: ""
                    TripDetailsWrapper(orderId = id, tripDetailsJson = Gson().toJson(this))
                } else {
                    TripDetailsWrapper()
                }
            }.getOrNull() ?: TripDetailsWrapper()
        }


        fun TripDetailsWrapper?.fromTripDetailsWrapper(gson: Gson? = null): TrackOrder? {
            // Returns null for a null wrapper, null or empty JSON, or JSON that Gson cannot parse.
            return if (this?.tripDetailsJson.isNullOrEmpty()) {
                null
            } else {
                runCatching {
                    (gson ?: Gson()).fromJson<TrackOrder>(this?.tripDetailsJson, object : TypeToken<TrackOrder>() {}.type)
                }.getOrNull()
            }
        }
    }

}
