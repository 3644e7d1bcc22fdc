/*
 * Holds one push message, built from a string map of incoming data (with the params JSON parsed by
 * Gson), from named arguments, or from a Parcel. Optional values are kept in nullable backing
 * fields and exposed through non-null properties that read null as 0, false or Channel.Unknown.
 * writeToParcel and CREATOR must write and read the fields in the same order, with each nullable
 * non-string value preceded by an int presence flag. Helper methods derive a category code, an
 * order number, styled text and a delivery latency from the stored values.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.SpannableString
import com.google.gson.Gson
import app.common.TextFormatter
import com.google.gson.annotations.SerializedName
import app.ui2.AppUtils

class PushMessage: Parcelable {

    /**
     * The getters (and some setters) get a JvmName because the class also declares explicit
     * methods such as getMessageId and setMessage, whose JVM signatures would otherwise clash with
     * the generated property accessors. SerializedName fixes the JSON keys Gson uses.
     */
    @SerializedName("orderid") @get:JvmName("orderIdValue") var orderId: String? = null
    @SerializedName("messageid") @get:JvmName("messageIdValue") var messageId: String? = null
    @SerializedName("messagetype") @get:JvmName("messageTypeValue") var messageType: String? = null
    @SerializedName("message") @get:JvmName("messageValue") @set:JvmName("messageValue") var message: String? = null
    @SerializedName("params") @get:JvmName("paramsValue") @set:JvmName("paramsValue") var params: PushMsgParams? = null
    /**
     * Read through getIsLocalDataInitialized, which treats null as false.
     */
    @SerializedName("isLocalDataInitialized") private var isLocalDataInitialized: Boolean? = null

    @SerializedName("uuid") @get:JvmName("uuidValue") @set:JvmName("uuidValue") var uuid: String? = null
    /**
     * Kept as the raw string. The map constructor fills it from the "timestamp" key, and it is
     * never parsed here.
     */
    @SerializedName("sendingTimestamp") private var sendingTimestamp: String? = null
    /**
     * Stored nullable so that a missing JSON key or a parcel null flag stays distinct from 0. The
     * public properties below read null as 0 or false.
     */
    @SerializedName("deliveryTimestamp") private var deliveryTimestampValue: Long? = null
    @SerializedName("deliveryRealtime") private var deliveryRealtimeValue: Long? = null
    @SerializedName("canShowInNotificationBar") private var canShowInNotificationBarValue: Boolean? = null
    @SerializedName("isShown") private var isShownValue: Boolean? = null

    @SerializedName("channel") private var channelValue: String? = null

    /** Wall-clock delivery time; null reads as 0. */
    var deliveryTimestamp: Long
        get() = deliveryTimestampValue ?: 0
        set(value) { deliveryTimestampValue = value }

    /**
     * Delivery time on the elapsed-realtime clock, compared against SystemClock.elapsedRealtime in
     * getDeliveryLatency; null reads as 0.
     */
    var deliveryRealtime: Long
        get() = deliveryRealtimeValue ?: 0
        set(value) { deliveryRealtimeValue = value }

    var canShowInNotificationBar: Boolean
        get() = canShowInNotificationBarValue ?: false
        set(value) { canShowInNotificationBarValue = value }

    var isShown: Boolean
        get() = isShownValue ?: false
        set(value) { isShownValue = value }

    /**
     * The match is exact and case-sensitive, so a stored "push" or a null reads as Unknown. The
     * setter stores the constant's name.
     */
    var channel: Channel
        get() = Channel.values().firstOrNull { channelValue == it.name } ?: Channel.Unknown
        set(value) { channelValue = value.name }

    /**
     * Recomputed on every read, not cached.
     */
    val spannableMessage: SpannableString?
        @JvmName("spannableMessageValue") get() = getSpannableMessage()

    val messageCategory: Int
        @JvmName("messageCategoryValue") get() = getMessageCategory()

    enum class Channel {
        // The JSON names equal the constant names, which are the same strings the channel property
        // stores in channelValue.
        @SerializedName("Unknown")
        Unknown,
        @SerializedName("Push")
        Push,
        @SerializedName("Dialogue")
        Dialogue,
    }

    /**
     * Leaves every field null, so the wrapper properties read 0, false or Unknown.
     */
    constructor() {
    }

    /**
     * Copies values by their lowercase map keys; absent keys leave the field null.
     */
    constructor(data: Map<String, String>) {
        this.orderId = data["orderid"]
        this.messageId = data["messageid"]
        this.messageType = data["messagetype"]
        this.message = data["message"]
        this.params = try {
            val paramsString: String? = data["params"]
            // A missing or empty params string gives null without calling Gson.
            if (paramsString == null || paramsString.isEmpty()) {
                null
            } else {
                // Any exception from malformed JSON is caught below and also yields null, so a bad
                // params value never fails construction.
                Gson().fromJson<PushMsgParams>(paramsString, ParamsTypeToken().type)
            }
        } catch (e: Throwable) {
            null
        }
        // The incoming key is "timestamp", not "sendingTimestamp".
        this.sendingTimestamp = data["timestamp"]
    }

    /**
     * Every argument is stored as given, which lets CREATOR rebuild a message with its nulls
     * intact. channel stays a raw string that the channel getter later matches against the enum
     * names.
     */
    constructor(
        orderId: String? = null, messageId: String? = null, messageType: String? = null, message: String? = null,
        params: PushMsgParams? = null, isLocalDataInitialized: Boolean? = null, uuid: String? = null,
        sendingTimestamp: String? = null, deliveryTimestamp: Long? = null, deliveryRealtime: Long? = null,
        canShowInNotificationBar: Boolean? = null, isShown: Boolean? = null, channel: String? = null
    ) {
        this.orderId = orderId
        this.messageId = messageId
        this.messageType = messageType
        this.message = message
        this.params = params
        this.isLocalDataInitialized = isLocalDataInitialized
        this.uuid = uuid
        this.sendingTimestamp = sendingTimestamp
        this.deliveryTimestampValue = deliveryTimestamp
        this.deliveryRealtimeValue = deliveryRealtime
        this.canShowInNotificationBarValue = canShowInNotificationBar
        this.isShownValue = isShown
        this.channelValue = channel
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setParams(params: PushMsgParams?) {
        this.params = params
    }

    fun setIsShown(isShown: Boolean) {
        this.isShownValue = isShown
    }

    fun setUuid(uuid: String?) {
        this.uuid = uuid
    }



    /**
     * 0 means the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun getSpannableMessage(): SpannableString? {
        // A null or empty message gives null rather than an empty span.
        if (message.isNullOrEmpty()) return null
        // TextFormatter's arrow replacement runs first, then AppUtils.applyBoldMarkers builds the
        // span. A null result from replaceArrows becomes an empty string.
        return message?.let { AppUtils.applyBoldMarkers(with(TextFormatter) { it.replaceArrows() } ?: "") }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so an instance of a subclass is never equal to a
        // PushMessage.
        if (javaClass != other?.javaClass) return false

        other as PushMessage

        // Compares the nullable backing fields, so a stored null and a stored 0 or false differ
        // even though the public properties read them the same.
        if (orderId != other.orderId) return false
        if (messageId != other.messageId) return false
        if (messageType != other.messageType) return false
        if (message != other.message) return false
        if (params != other.params) return false
        if (uuid != other.uuid) return false
        if (sendingTimestamp != other.sendingTimestamp) return false
        if (deliveryTimestampValue != other.deliveryTimestampValue) return false
        if (deliveryRealtimeValue != other.deliveryRealtimeValue) return false
        if (canShowInNotificationBarValue != other.canShowInNotificationBarValue) return false
        if (isShownValue != other.isShownValue) return false

        return true
    }

    fun getMessageId(): String? {
        return messageId
    }

    fun getMessageType(): String? {
        return messageType
    }

    fun getOrderId(): String? {
        return orderId
    }

    /**
     * Combines the same eleven fields as equals in the usual multiply-by-31 chain, so equal
     * messages hash equally.
     */
    override fun hashCode(): Int {
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + (messageId?.hashCode() ?: 0)
        result = 31 * result + (messageType?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (sendingTimestamp?.hashCode() ?: 0)
        result = 31 * result + (deliveryTimestampValue?.hashCode() ?: 0)
        result = 31 * result + (deliveryRealtimeValue?.hashCode() ?: 0)
        result = 31 * result + (canShowInNotificationBarValue?.hashCode() ?: 0)
        result = 31 * result + (isShownValue?.hashCode() ?: 0)
        return result
    }

    /**
     * Parses orderId as a Long. Example: "1024" gives 1024, while null or "A12" (toLong throws)
     * gives 0.
     */
    fun getOrderNumber(): Long {
        return try {
            orderId?.toLong() ?: 0L
        } catch (e: Throwable) {
            0L
        }
    }

    fun getParams(): PushMsgParams? {
        return this.params
    }

    // Maps the message type to a numeric category code; unknown or missing types give 3
    fun getMessageCategory(): Int {
        val mt = messageType ?: return 3
        // Example: "CLI_ORD" gives 2, "CLI_SALDO" gives 4, and "PROMO" falls to 3.
        return when (mt) {
            "LOGIN", "ORDER_REVIEW", "CLI_CHAT" -> 1
            "CLI_ORD" -> {
                2
            }
            "CLI_SALDO" -> 4
            else -> 3
        }
    }

    fun getUuid(): String? {
        return uuid
    }


    fun isParamsLevelOne(): Boolean {
        // Null params make this null == 1, which gives false.
        return params?.getLevel() == 1
    }

    fun isParamsLevelNotZero(): Boolean {
        // Null params give false, so only a present non-zero level gives true.
        val level = params?.getLevel() ?: return false
        return level != 0
    }

    fun isParamsStatusOne(): Boolean {
        return params?.getStatus() == 1
    }

    fun getIsLocalDataInitialized(): Boolean {
        return isLocalDataInitialized ?: false
    }

    override fun toString(): String {
        // Null fields print as "null". params, the delivery times and the flags are left out.
        return "$uuid $messageId $orderId $messageType $message $sendingTimestamp"
    }

    fun getIsShown(): Boolean {
        return isShownValue ?: false
    }



    /**
     * Field order and the 0/1 presence ints must match createFromParcel exactly. Strings go
     * through writeString, which carries null itself, so they need no flag. Example: isShownValue
     * true writes 1 then 1, while null writes a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(messageId)
        parcel.writeString(messageType)
        parcel.writeString(message)
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // PushMsgParams writes its own fields inline here, and its CREATOR must read them back
            // at the same point.
            params!!.writeToParcel(parcel, flags)
        }
        if (isLocalDataInitialized == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLocalDataInitialized!!) 1 else 0)
        }
        parcel.writeString(uuid)
        parcel.writeString(sendingTimestamp)
        if (deliveryTimestampValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(deliveryTimestampValue!!)
        }
        if (deliveryRealtimeValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(deliveryRealtimeValue!!)
        }
        if (canShowInNotificationBarValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canShowInNotificationBarValue!!) 1 else 0)
        }
        if (isShownValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isShownValue!!) 1 else 0)
        }
        // channelValue is written last, matching the last read in CREATOR.
        parcel.writeString(channelValue)
    }



    fun setIsLocalDataInitialized(isLocalDataInitialized: Boolean) {
        this.isLocalDataInitialized = isLocalDataInitialized
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PushMessage> {
            override fun createFromParcel(parcel: Parcel): PushMessage {
                return PushMessage(
                    orderId = parcel.readString(),
                    messageId = parcel.readString(),
                    messageType = parcel.readString(),
                    message = parcel.readString(),
                    params = if (parcel.readInt() == 0) null else PushMsgParams.CREATOR.createFromParcel(parcel),
                    isLocalDataInitialized = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    uuid = parcel.readString(),
                    sendingTimestamp = parcel.readString(),
                    deliveryTimestamp = if (parcel.readInt() == 0) null else parcel.readLong(),
                    deliveryRealtime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    canShowInNotificationBar = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isShown = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    channel = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PushMessage?> {
                return arrayOfNulls(size)
            }
        }

        // Falls back to wall-clock time when the realtime difference is negative
        fun getDeliveryLatency(message: PushMessage?): Long {
            if (message == null) return 0
            // If deliveryRealtime is unset (0), this is simply the time since boot. Example:
            // elapsedRealtime 5000 with deliveryRealtime 8000 gives -3000, as after a reboot, so
            // the wall-clock difference is used instead.
            var latency = SystemClock.elapsedRealtime() - message.deliveryRealtime
            if (latency < 0) {
                latency = System.currentTimeMillis() - message.deliveryTimestamp
                // When both clocks give a negative span, the result is clamped to 0. A null
                // message also gives 0.
                if (latency < 0) {
                    return 0
                }
            }
            return latency
        }

        /**
         * Fixed label strings with plain getter wrappers around the constants.
         */
        object DeliveryStatus {
            const val deliveredLabel: String = "Delivered"
            const val expiredLabel: String = "Expired"
            fun getDeliveredLabel(): String {
                return deliveredLabel
            }

            fun getExpiredLabel(): String {
                return expiredLabel
            }
        }

    }

}
