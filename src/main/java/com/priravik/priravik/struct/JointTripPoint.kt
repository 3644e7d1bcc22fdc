package com.priravik.priravik.struct

import android.location.Location
import com.google.gson.annotations.SerializedName

/**
 * One stop of a joint (intercity) trip: the place (town) and address, its name, a comment and
 * its coordinates.
 */
data class JointTripPoint(
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("Place") @get:JvmName("getPlaceValue") var place: String? = null,
    @SerializedName("Address") @get:JvmName("getAddressValue") var address: String? = null,
    @SerializedName("Comment") @get:JvmName("getCommentValue") var comment: String? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("PlaceId") var placeId: Int? = null,
    @SerializedName("PlaceName") var placeName: String? = null,
    @SerializedName("AddressName") var addressName: String? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null,
) {
    /** Where the stop is; null without both coordinates. */
    val location: Location?
        get() {
            val la = latitude ?: return null
            val lo = longitude ?: return null
            return Location("server").apply { latitude = la; longitude = lo }
        }

    fun getName(): String? = name
    fun getPlace(): String? = place
    fun getAddress(): String? = address
    fun getComment(): String? = comment
}
