package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.status.Status
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PushMsgParams(
    @SerializedName("Action") var action: String? = null,
    @SerializedName("Buttons") var buttons: String? = null,
    @SerializedName("CustomHeader") var customHeader: String? = null,
    @SerializedName("ExpireSeconds") var expireSeconds: Int? = null,
    @SerializedName("Level") @get:JvmName("getLevelValue") var level: Int? = null,
    @SerializedName("Priority") var priority: String? = null,
    @SerializedName("RepeatCount") var repeatCount: Int? = null,
    @SerializedName("Sound") var sound: String? = null,
    @SerializedName("Status") @get:JvmName("getStatusValue") var status: Status? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("Ttl") var ttl: String? = null,
    @SerializedName("Type") var type: String? = null,
) : Parcelable {
    class CustomHeader

    class HtmlContent

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushMsgParams> = jsonCreator()
    }

    fun getLevel(): Int? = level
    fun getStatus(): Status? = status
}
