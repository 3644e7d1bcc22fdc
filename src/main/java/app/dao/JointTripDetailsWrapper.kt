/*
 * Serialises a JointTripInfo to Gson JSON, keyed by the trip's id as a string, and parses it back.
 * TripDao inserts these records and reads them by that string id. Errors give an empty wrapper or
 * null instead of throwing.
 */
package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.JointTripInfo
import com.google.gson.reflect.TypeToken

data class JointTripDetailsWrapper(

    val id: String = "",

    val tripDetailsJson: String? = null
) {

    companion object {

        fun wrap(trip: JointTripInfo?): JointTripDetailsWrapper {
            return try {
                trip?.let {
                    JointTripDetailsWrapper(
                        it.id?.toString() ?: "-1",
                        Gson().toJson(it)
                    )
                } ?: JointTripDetailsWrapper()
            } catch (e: Throwable) {
                e.printStackTrace()
                JointTripDetailsWrapper()
            }
        }

        /**
         * A caller can pass its own configured Gson; when gson is null, a new default Gson is
         * built for each call.
         */
        fun unwrap(wrapper: JointTripDetailsWrapper?, gson: Gson? = null): JointTripInfo? {
            return try {
                if (wrapper?.tripDetailsJson.isNullOrEmpty()) return null

                (gson ?: Gson()).fromJson(
                    wrapper?.tripDetailsJson,
                    object : TypeToken<JointTripInfo>() {}.getType()
                )
            } catch (e: Throwable) {
                null
            }
        }
    }
}
