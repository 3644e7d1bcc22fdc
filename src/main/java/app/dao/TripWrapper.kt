/*
 * Converts Status trips to storage records and back. wrap copies baseId, id, the active flag and
 * createTimestamp into fields and stores the whole Status as Gson JSON. unwrap rebuilds the Status
 * from that JSON alone. Errors are swallowed and give an empty wrapper, null or an empty list.
 */
package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.status.Status
import com.google.gson.reflect.TypeToken

data class TripWrapper(
    val id: String = "",

    val baseId: Int = 0,
    val isActive: Int = 0,

    val createTimestamp: Long? = null,

    val tripJson: String? = null
) {
    companion object {

        fun wrap(status: Status?): TripWrapper {
            return try {
                status?.let { trip ->
                    TripWrapper(
                        baseId = trip.baseId,
                        id = trip.id.toString(),
                        // stored as 0 when the trip is no longer active, 1 otherwise
                        isActive = if (trip.isInactive) 0 else 1,
                        createTimestamp = trip.createTimestamp,
                        tripJson = Gson().toJson(trip)
                    )
                } ?: TripWrapper()
            } catch (e: Throwable) {
                e.printStackTrace()
                TripWrapper()
            }
        }

        /**
         * wrap never throws, so a failed element becomes an empty TripWrapper in its place and the
         * output keeps the input length. A null list gives an empty list.
         */
        fun wrapAll(trips: List<Status>?): List<TripWrapper> {
            return try {
                val wrapped = mutableListOf<TripWrapper>()

                trips?.forEach { trip ->
                    wrapped.add(wrap(trip))
                }

                wrapped
            } catch (e: Throwable) {
                e.printStackTrace()
                mutableListOf()
            }
        }

        fun unwrap(wrapper: TripWrapper?, gson: Gson?): Status? {
            return try {
                // This check returns null for missing or empty JSON, so the !! below always sees a
                // non-null string.
                if (wrapper?.tripJson.isNullOrEmpty()) return null

                (gson ?: Gson()).fromJson(
                    wrapper?.tripJson!!,
                    object : TypeToken<Status>() {}.getType()
                )
            } catch (e: Throwable) {
                null
            }
        }

        fun unwrapAll(wrapper: List<TripWrapper>?, gson: Gson?): List<Status> {
            return try {
                if (wrapper.isNullOrEmpty()) return mutableListOf()

                val unwrapped = mutableListOf<Status>()

                // Records that unwrap to null are dropped. For example, three records where one
                // has an empty tripJson give two Status objects.
                wrapper.forEach { trip ->
                    val status = unwrap(trip, gson ?: Gson())
                    status?.let { unwrapped.add(it) }
                }

                unwrapped
            } catch (e: Throwable) {
                mutableListOf()
            }
        }
    }
}
