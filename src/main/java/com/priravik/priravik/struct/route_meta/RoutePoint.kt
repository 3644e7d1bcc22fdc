package com.priravik.priravik.struct.route_meta

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class RoutePoint(
    @SerializedName("Address") var address: String? = null,
    @SerializedName("AddressSubtitle") var addressSubtitle: String? = null,
    @SerializedName("AddressTitle") var addressTitle: String? = null,
    @SerializedName("Meta") var meta: String? = null,
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("PointMeta") var pointMeta: PointMeta? = null,
    @SerializedName("Response") var response: String? = null,
    @SerializedName("Subtitle") @get:JvmName("getSubtitleValue") var subtitle: String? = null,
    @SerializedName("Title") @get:JvmName("getTitleValue") var title: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoutePoint> = jsonCreator()
    }

    fun getName(): String? = name
    fun getSubtitle(): String? = subtitle
    fun getTitle(): String? = title
}
