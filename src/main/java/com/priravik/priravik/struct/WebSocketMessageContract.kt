/*
 * Models a websocket envelope with type, event, guid and a data field that holds JSON as a string.
 * The factories build outgoing messages by serializing a payload with Gson into messageData.
 * parseMessage reads an incoming envelope, and dataAs or dataAsType decode its data on demand.
 * Every Gson call is wrapped in runCatching, so malformed JSON gives null instead of throwing.
 */
package com.priravik.priravik.struct

import android.location.Location
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class WebSocketMessageContract(
    @SerializedName("type") val messageType: String? = null,
    @SerializedName("data") var messageData: String? = null,
    @SerializedName("event") val messageEvent: String? = null,
    @SerializedName("guid") val messageGuid: String? = null,
) {

    companion object WebSocketMessageFactory {

        fun fromClientCoordinates(location: Location?): WebSocketMessageContract {
            val message = WebSocketMessageContract(
                messageType = "client_coords",
                messageEvent = "set",
            )
            // When the coordinate conversion yields null, the message is still returned, with
            // messageData left null.
            ClientCoordinate.fromLocation(location)?.let {
                message.messageData = serializeData(it)
            }
            return message
        }

        fun create(type: String, event: String, data: Any?): WebSocketMessageContract {
            return WebSocketMessageContract(
                messageType = type,
                messageEvent = event,
                messageData = serializeData(data)
            )
        }

        /**
         * A new Gson is built per call, and a null payload serializes to the text "null", not to a
         * null string.
         */
        fun serializeData(data: Any?): String? = runCatching { Gson().toJson(data) }.getOrNull()

        /**
         * Unparsable text gives null rather than an exception.
         */
        fun parseMessage(message: String?): WebSocketMessageContract? {
            return runCatching { Gson().fromJson(message, WebSocketMessageContract::class.java) }.getOrNull()
        }

    }

    /**
     * The reply has a fixed type and event, no data, and carries only the original guid.
     */
    fun toReply(): WebSocketMessageContract {
        return WebSocketMessageContract(
            messageType = "reply",
            messageEvent = "set",
            messageGuid = messageGuid
        )
    }

    /**
     * Decodes the nested JSON string held in messageData; text that does not fit clazz gives null.
     */
    fun <T> dataAs(clazz: Class<T>): T? {
        return runCatching { Gson().fromJson(messageData, clazz) }.getOrNull()
    }

    /**
     * Needed for generic targets such as lists, whose element type a plain Class cannot carry
     * because of erasure.
     */
    fun <T> dataAsType(token: TypeToken<T>): T? {
        return runCatching { Gson().fromJson<T>(messageData, token.type) }.getOrNull()
    }

    /**
     * Compares the four fields by value, so messageData is compared as raw JSON text.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebSocketMessageContract) return false
        if (messageType != other.messageType) return false
        if (messageData != other.messageData) return false
        if (messageEvent != other.messageEvent) return false
        if (messageGuid != other.messageGuid) return false
        return true
    }

    /**
     * Uses the same four fields as equals, nulls counting as 0.
     */
    override fun hashCode(): Int {
        var result = messageType?.hashCode() ?: 0
        result = 31 * result + (messageData?.hashCode() ?: 0)
        result = 31 * result + (messageEvent?.hashCode() ?: 0)
        result = 31 * result + (messageGuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WebSocketMessageContract(type=$messageType, data=$messageData, event=$messageEvent, guid=$messageGuid)"
    }

}
