/*
 * Holds a city or region as Gson reads it from the server, with [region] nesting a parent of the
 * same type. It is parcelled through writeJson and jsonCreator, so the whole object, nested region
 * included, travels as one JSON string.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class City(
    @SerializedName("DatacenterGuid") var datacenterGuid: String? = null,
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Int = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("Type") var type: String? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null,
    @SerializedName("PlaceId") var placeId: Int? = null,
    @SerializedName("Region") var region: City? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<City> = jsonCreator()
    }

    /**
     * Plain getter for callers, since the property getter is renamed getIdValue on the JVM.
     */
    fun getId(): Int = id

    /** The city's centre; null without coordinates. */
    val location: android.location.Location?
        get() {
            // A missing latitude or longitude returns null, so no Location is built from a
            // half-set point.
            val la = latitude ?: return null
            val lo = longitude ?: return null
            return android.location.Location("server").apply { latitude = la; longitude = lo }
        }
}
