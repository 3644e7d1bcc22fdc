package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class DeliveryInfo(
    @SerializedName("FromHouse") var fromHouse: String? = null,
    @SerializedName("FromStreet") var fromStreet: String? = null,
    @SerializedName("ReceiverDetails") var receiverDetails: String? = null,
    @SerializedName("ReceiverNote") var receiverNote: String? = null,
    @SerializedName("SenderDetails") var senderDetails: String? = null,
    @SerializedName("SenderNote") var senderNote: String? = null,
    @SerializedName("SenderName") var senderName: String? = null,
    @SerializedName("SenderPhone") var senderPhone: String? = null,
    @SerializedName("ReceiverName") var receiverName: String? = null,
    @SerializedName("ReceiverPhone") var receiverPhone: String? = null,
    @SerializedName("ToHouse") var toHouse: String? = null,
    @SerializedName("ToStreet") var toStreet: String? = null,
    @SerializedName("OrderInfo") var orderInfo: String? = null,
    @SerializedName("Details") @get:JvmName("getDetailsValue") var details: String? = null,
    /** The courier's delivery note shown on the trip screen. */
    @SerializedName("Courier") var courier: String? = null,
) : Parcelable {
    /** Sender's name and details as the pickup stop shows them. */
    val fromName: String?
        get() = senderName
    val fromDetails: String?
        get() = senderDetails
    val toName: String?
        get() = receiverName
    val toDetails: String?
        get() = receiverDetails

    fun getDetails(): String? = details ?: orderInfo

    /** The info as a result for the screen that asked for it: a copy marked with [success]. */
    fun toResult(success: Boolean): DeliveryInfo? = if (success) copy() else null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryInfo> = jsonCreator()
    }
}
