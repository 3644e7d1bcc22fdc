package app.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.priravik.priravik.struct.PushMessage
import com.google.gson.reflect.TypeToken

/**
 * `NotificationWrapper` is a database wrapper for a `PushMessage`. It provides functionality
 * to convert between `PushMessage` objects and their corresponding `NotificationWrapper` representations
 * and vice-versa.
 *
 * @property uuid The unique identifier of the notification.
 * @property messageId The unique id of the notification.
 * @property isShown Flag that determines if notification message has been shown already.
 * @property deliveryTimestamp The timestamp representing when the notification was sent.
 * @property pushMessageJson The JSON string representation of the notification.
 */
@Entity(tableName = "Notifications")
data class NotificationWrapper(
    @PrimaryKey val uuid: String = "",
    val messageId: String? = null,
    val isShown: Int = 0,
    val deliveryTimestamp: Long? = null,
    val pushMessageJson: String? = null
) {
    companion object {
        /**
         * Converts a given `PushMessage` into its corresponding `NotificationWrapper` representation.
         *
         * @param notification The `PushMessage` to be converted. Can be null, in which case
         * an empty `NotificationWrapper` is returned.
         * @return A `NotificationWrapper` containing the details of the `PushMessage` or an empty
         * `NotificationWrapper` if the input is null or an error occurs during conversion.
         */
        fun toWrapper(notification: PushMessage?): NotificationWrapper {
            return try {
                // A message with a null uuid gets "" as its key, so every such message maps to the
                // same row.
                notification?.let { message ->
                    NotificationWrapper(
                        uuid = message.uuid ?: "",
                        messageId = message.messageId,
                        isShown = 0,
                        deliveryTimestamp = message.deliveryTimestamp,
                        pushMessageJson = Gson().toJson(message)
                    )
                } ?: NotificationWrapper()
            } catch (e: Throwable) {
                // Errors are printed and replaced by an empty wrapper, never propagated to the
                // caller.
                e.printStackTrace()

                NotificationWrapper()
            }
        }

        /**
         * Converts a given `NotificationWrapper` object back into its corresponding `PushMessage` representation.
         *
         * @param notificationWrapper The `NotificationWrapper` object to be converted. Can be null, in which case
         * the method will return null.
         * @param gson A `Gson` instance used to deserialize the JSON string within the `NotificationWrapper`.
         * If not provided, a new `Gson` instance will be created and used.
         * @return A `PushMessage` representation of the `NotificationWrapper` or null if the input is null,
         * the JSON string is empty or null, or if an error occurs during deserialization.
         */
        fun toPushMessage(notificationWrapper: NotificationWrapper?, gson: Gson? = null): PushMessage? {
            // Deserialization errors are caught only around the parse, so the uuid step below runs
            // only on a successfully parsed message.
            return notificationWrapper?.let { wrapper ->
                if (!wrapper.pushMessageJson.isNullOrEmpty()) {
                    (
                        try {
                            (gson ?: Gson()).fromJson<PushMessage?>(wrapper.pushMessageJson,
                                NotificationTypeToken().type)
                        } catch (e: Throwable) {
                            null
                        }
                    )?.apply {
                        // The row's uuid overrides whatever uuid the stored JSON carried, so the
                        // returned message always matches its database key.
                        uuid = wrapper.uuid
                    }
                } else {
                    null
                }
            }
        }

        /**
         * Converts a list of `NotificationWrapper` objects into their corresponding `PushMessage`
         * representations.
         *
         * @param notificationWrappers The list of `NotificationWrapper` objects to be converted. Can be null, in
         * which case an empty list will be returned.
         * @param gson A `Gson` instance used for deserializing the JSON strings within each `NotificationWrapper`.
         * If not provided, a new `Gson` instance will be created and used.
         * @return A list of `PushMessage` representations of the provided `NotificationWrapper` objects.
         * Returns an empty list if the input is null, empty, or if an error occurs during conversion.
         */
        fun toPushMessages(
            notificationWrappers: List<NotificationWrapper>?,
            gson: Gson? = null
        ): List<PushMessage> {
            // Null or empty input returns an empty list without creating a Gson instance.
            return if (notificationWrappers.isNullOrEmpty()) {
                    arrayListOf<PushMessage>()
                } else {
                    (
                        try {
                            val result = arrayListOf<PushMessage>()
                            // Messages that fail to parse are dropped, so the output may be
                            // shorter than the input.
                            notificationWrappers.forEach { wrapper ->
                                toPushMessage(wrapper, gson ?: Gson())?.let { message ->
                                    result.add(message)
                                }
                            }

                            result
                        } catch (e: Throwable) {
                            arrayListOf()
                        }
                        ) as ArrayList<PushMessage>
                }
        }
    }

    /**
     * Captures PushMessage as a runtime type so Gson can read the generic argument despite
     * erasure.
     */
    private class NotificationTypeToken : TypeToken<PushMessage>()
}
