package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class SendCodeType(
    @SerializedName("Method") @get:JvmName("getMethodValue") var method: String? = null,
    /** How the code is delivered. */
    @SerializedName("Type") var type: Type? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Default") var isDefault: Boolean? = null,
) : Parcelable {
    /** Delivery ways of a login code; also the auth type named in SEND_CODE2/CONFIRM_AUTH_KEY. */
    enum class Type {
        DroppedCall, Firebase, Sms, VoiceCall, WhatsApp
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendCodeType> = jsonCreator()
    }

    fun getMethod(): String? = method
}
