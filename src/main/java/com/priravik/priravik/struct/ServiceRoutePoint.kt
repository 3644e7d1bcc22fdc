package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ServiceRoutePoint(
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = null,
) : Parcelable {
    /** A point without a name stands for no point: setting it removes the route point. */
    val isEmpty: Boolean
        get() = name.isNullOrBlank()

    fun getName(): String? = name
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceRoutePoint> = jsonCreator()
    }
}
