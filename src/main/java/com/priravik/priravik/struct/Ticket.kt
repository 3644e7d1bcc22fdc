package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Ticket(
    @SerializedName("Date") var date: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Closed") var isClosed: Boolean = false,
    @SerializedName("ItemId") var itemId: Int? = null,
    @SerializedName("Number") var number: String? = null,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("TypeId") var typeId: Int? = null,
    @SerializedName("UnreadCount") var unreadCount: Int? = null,
    @SerializedName("LastUpdate") var lastUpdate: String? = null,
    @SerializedName("TypeName") var typeName: String? = null,
) : Parcelable {
    /** A new ticket of the chosen [type] (a TICKET_TYPES entry), not sent yet. */
    constructor(type: KeyValue?) : this(typeId = type?.id?.toInt(), typeName = type?.value)
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ticket> = jsonCreator()
    }
}
