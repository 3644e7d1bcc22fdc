package app.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.priravik.priravik.struct.ShortJointTrip
import com.google.gson.reflect.TypeToken

/**
 * `JointTripWrapper` is a database wrapper for a `ShortJointTrip`. It provides functionality
 * to convert between `ShortJointTrip` objects and their corresponding `JointTripWrapper` representations
 * and vice-versa.
 *
 * @property id The unique identifier of the trip.
 * @property createTimestamp The timestamp representing when the trip was created.
 * @property tripJson The JSON string representation of the trip details.
 */
@Entity(tableName = "MyTrips")
data class JointTripWrapper(
    @PrimaryKey val id: String = "",
    val createTimestamp: Long? = null,
    val tripJson: String? = null
) {
    companion object {
        /**
         * Converts a given `ShortJointTrip` into its corresponding `JointTripWrapper` representation.
         *
         * @param trip The `ShortJointTrip` to be converted. Can be null, in which case
         * an empty `JointTripWrapper` is returned.
         * @return A `JointTripWrapper` containing the details of the `ShortJointTrip` or an empty
         * `JointTripWrapper` if the input is null or an error occurs during conversion.
         */
        fun toWrapper(trip: ShortJointTrip?): JointTripWrapper {
            // A null trip and a serialization failure both yield a wrapper with an empty id, so
            // callers cannot tell them apart; inserting several such wrappers collides on the same
            // primary key.
            return try {
                trip?.let { t ->
                    JointTripWrapper(
                        id = t.id.toString(),
                        createTimestamp = t.createTimestamp,
                        tripJson = Gson().toJson(t)
                    )
                } ?: JointTripWrapper()
            } catch (e: Throwable) {
                // The error is only printed, never rethrown, so a trip that fails to serialize is
                // stored as an empty row instead of aborting the caller.
                e.printStackTrace()
                JointTripWrapper()
            }
        }

        /**
         * Converts a list of `ShortJointTrip` objects into their corresponding `JointTripWrapper` representations.
         *
         * @param trips The list of `ShortJointTrip` objects to be converted. Can be null, in which case
         * an empty list is returned.
         * @return A list of `JointTripWrapper` objects, each containing the details of the corresponding
         * `ShortJointTrip`, or an empty list if the input is null or an error occurs during conversion.
         */
        fun toWrappers(trips: List<ShortJointTrip>?): List<JointTripWrapper> {
            return try {
                // Each element goes through toWrapper, which catches its own errors, so one bad
                // trip adds an empty wrapper rather than emptying the whole list.
                val wrappers = arrayListOf<JointTripWrapper>()
                // A null list yields an empty list; the output keeps the input order and size, one
                // wrapper per trip.
                trips?.forEach { trip ->
                    wrappers.add(toWrapper(trip))
                }

                wrappers
            } catch (e: Throwable) {
                e.printStackTrace()

                // Any failure here discards wrappers already built, so the result is all or
                // nothing.
                arrayListOf()
            }
        }

        /**
         * Converts a given `JointTripWrapper` object back into its corresponding `ShortJointTrip` representation.
         *
         * @param tripWrapper The `JointTripWrapper` object to be converted. Can be null, in which case
         * the method will return null.
         * @param gson A `Gson` instance used to deserialize the JSON string within the `JointTripWrapper`.
         * If null, a new `Gson` instance will be created and used.
         * @return A `ShortJointTrip` representation of the `JointTripWrapper` or null if the input is null,
         * the JSON string is empty or null, or if an error occurs during deserialization.
         */
        fun toTrip(tripWrapper: JointTripWrapper?, gson: Gson?): ShortJointTrip? {
            return try {
                tripWrapper?.let {
                    // Both null and "" are skipped before parsing, so an empty wrapper such as
                    // JointTripWrapper() maps to null without reaching Gson.
                    if (!it.tripJson.isNullOrEmpty()) {
                        // The captured generic type from JointTripTypeToken is passed so Gson
                        // deserializes into ShortJointTrip rather than a generic map.
                        val t = (gson ?: Gson()).fromJson<ShortJointTrip?>(
                            it.tripJson,
                            JointTripTypeToken().type
                        )
                        t
                    } else {
                        null
                    }
                }
            } catch (e: Throwable) {
                // Malformed JSON is swallowed silently, without a stack trace, and reads as a
                // missing trip.
                null
            }
        }

        /**
         * Converts a list of `JointTripWrapper` objects into their corresponding `ShortJointTrip` representations.
         *
         * @param tripWrappers The list of `JointTripWrapper` objects to be converted. Can be null, in which case
         * an empty list will be returned.
         * @param gson A `Gson` instance used for deserializing the JSON strings within each `JointTripWrapper`.
         * If null, a new `Gson` instance will be created and used.
         * @return A list of `ShortJointTrip` representations of the provided `JointTripWrapper` objects.
         * Returns an empty list if the input is null, empty, or if an error occurs during conversion.
         */
        fun toTrips(tripWrappers: List<JointTripWrapper>?, gson: Gson?): List<ShortJointTrip> {
            // Null and empty input share one early return, so no Gson instance is created for
            // them.
            return if (tripWrappers.isNullOrEmpty()) {
                arrayListOf<ShortJointTrip>()
            } else {
                try {
                    val result = arrayListOf<ShortJointTrip>()
                    // Wrappers that convert to null are dropped, so the result can be shorter than
                    // the input and indexes do not line up.
                    tripWrappers.forEach { wrapper ->
                        toTrip(wrapper, gson ?: Gson())?.let { trip ->
                            result.add(trip)
                        }
                    }

                    result
                } catch (e: Throwable) {
                    arrayListOf()
                }
            }
        }
    }

    /**
     * A subclass is needed so the generic argument ShortJointTrip survives erasure and can be read
     * at runtime.
     */
    private class JointTripTypeToken: TypeToken<ShortJointTrip>()
}
