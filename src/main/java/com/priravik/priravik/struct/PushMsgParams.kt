package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PushMsgParams(
    /** 1: the expiry of the message is recorded before it is deleted. */
    @SerializedName("Action") var action: Int? = null,
    @SerializedName("Buttons") var buttons: List<DialogButton?>? = null,
    @SerializedName("CustomHeader") var customHeader: CustomHeader? = null,
    @SerializedName("HtmlContent") var htmlContent: HtmlContent? = null,
    /** Seconds the message lives after delivery; 0 or less never expires. */
    @SerializedName("ExpireSeconds") var expireSeconds: Int = 0,
    /** 1 and 2 are dialogs, 3 a heads-up notification. */
    @SerializedName("Level") @get:JvmName("getLevelValue") var level: Int? = null,
    @SerializedName("Priority") @set:JvmName("setPriorityValue") var priority: Int? = null,
    /** How many messages of this type are shown at most. */
    @SerializedName("RepeatCount") var repeatCount: Int? = null,
    /** Non-zero plays the message sound. */
    @SerializedName("Sound") var sound: Int? = null,
    @SerializedName("Status") @get:JvmName("getStatusValue") var status: Int? = null,
    /** Trip status codes the message belongs to; empty or missing fits any status. */
    @SerializedName("OrderStatuses") var orderStatuses: List<Int>? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("Ttl") var ttl: Int? = null,
    @SerializedName("Type") var type: Int? = null,
    /** 1: the message is kept in the inbox. */
    @SerializedName("Inbox") var inbox: Int? = null,
    @SerializedName("ShowType") var showType: Int? = null,
    @SerializedName("Nm") var nm: Int? = null,
    /** Server mirrors of an "ADD_HOST" message. */
    @SerializedName("Hosts") var hosts: List<String>? = null,
) : Parcelable {
    /** Header of a dialog or notification: an image (or icon) on a background colour, with text. */
    data class CustomHeader(
        @SerializedName("ImageUrl") var imageUrl: String? = null,
        @SerializedName("SecondaryImageUrl") var secondaryImageUrl: String? = null,
        @SerializedName("IconUrl") var iconUrl: String? = null,
        @SerializedName("BackgroundColor") var backgroundColor: String? = null,
        @SerializedName("Title") var title: String? = null,
        @SerializedName("Text") var text: String? = null,
        @SerializedName("TextLeft") var textLeft: String? = null,
        @SerializedName("TextRight") var textRight: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomHeader> = jsonCreator()
        }
    }

    /** Body of a dialog given as HTML text or as a page to load. */
    data class HtmlContent(
        @SerializedName("Html") var html: String? = null,
        @SerializedName("Url") var url: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HtmlContent> = jsonCreator()
        }
    }

    /** The message fits a trip in status [statusCode]: no statuses given, or the code is among them. */
    fun matchesStatus(statusCode: Int?): Boolean =
        orderStatuses.isNullOrEmpty() || (statusCode != null && orderStatuses!!.contains(statusCode))

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushMsgParams> = jsonCreator()
    }

    fun getLevel(): Int? = level
    fun getStatus(): Int? = status
    fun setPriority(value: Int) {
        priority = value
    }
}
