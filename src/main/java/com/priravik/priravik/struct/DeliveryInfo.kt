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
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryInfo> = jsonCreator()
    }
}
