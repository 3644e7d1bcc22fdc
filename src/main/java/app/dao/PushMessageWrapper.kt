package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.PushMessage
import com.google.gson.reflect.TypeToken

/**
 * Flattened row for one push: uuid, id and delivery time are copied out beside the full message
 * serialized as JSON.
 */
data class PushMessageWrapper(
    val uuid: String = "",
    val messageId: String? = null,
    val deliveryTimestamp: Long? = null,
    val pushMessageJson: String? = null
) {

    companion object PushMessageConverter {
        /** Convert data from PushMessage to PushMessageWrapper
         *  @param pushMessages data to convert
         *  @return converted data
         */
        fun fromPushMessages(pushMessages: List<PushMessage>?): List<PushMessageWrapper> {
            // Any failure while serializing drops the whole batch, not one item; the caller gets
            // an empty list.
            return runCatching {
                val result = mutableListOf<PushMessageWrapper>()
                // A null input yields an empty list; a null uuid is stored as an empty string.
                pushMessages?.forEach { pushMessage ->
                    result.add(
                        PushMessageWrapper(
                            uuid = pushMessage.uuid ?: "",
                            messageId = pushMessage.messageId,
                            deliveryTimestamp = pushMessage.deliveryTimestamp,
                            pushMessageJson = Gson().toJson(pushMessage)
                        )
                    )
                }
                result
            }.getOrElse {
                it.printStackTrace()
                mutableListOf()
            }
        }

        /** Convert data from PushMessageWrapper into PushMessage
         *  @param gson gson parser. If not defined - new instance will be used
         *  @return converted data
         */
        fun PushMessageWrapper?.toPushMessage(gson: Gson? = null): PushMessage? {
            // A null wrapper, or one with a null or empty JSON, gives null rather than an empty
            // message.
            val json = (this ?: return null).pushMessageJson
            if (json.isNullOrEmpty()) return null
            val message = runCatching {
                (gson ?: Gson()).fromJson<PushMessage>(json, object : TypeToken<PushMessage>() {}.type)
            }.getOrNull()
            // The wrapper's uuid overwrites whatever uuid the JSON carried, so the stored column
            // wins.
            message?.uuid = uuid
            return message
        }

        /** Convert data from PushMessageWrapper into PushMessage
         *  @param gson gson parser. If not defined - new instance will be used
         *  @return converted data
         */
        fun List<PushMessageWrapper>?.toPushMessages(gson: Gson? = null): List<PushMessage> {
            if (this.isNullOrEmpty()) return mutableListOf()

            return runCatching {
                val result = mutableListOf<PushMessage>()
                // Rows that fail to parse are skipped one by one; the output can be shorter than
                // the input.
                this.forEach { card ->
                    card.toPushMessage(gson ?: Gson())?.let { result.add(it) }
                }
                result
            }.getOrElse { mutableListOf() }
        }
    }
}
