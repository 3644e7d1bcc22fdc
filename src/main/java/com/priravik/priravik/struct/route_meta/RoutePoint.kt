package com.priravik.priravik.struct.route_meta

import com.google.gson.annotations.SerializedName
import android.location.Location
import android.os.Parcelable
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * One slot of a route as the route list shows it: the address chosen for it ([response], null
 * while the slot is empty) and what the tariff says about the slot ([pointMeta]), with the texts
 * shown for it.
 */
data class RoutePoint(
    @SerializedName("PointMeta") var pointMeta: PointMeta? = null,
    @SerializedName("Response") var response: RoutePointResponse? = null,
    @SerializedName("Address") var address: String? = null,
    @SerializedName("AddressSubtitle") var addressSubtitle: String? = null,
    @SerializedName("AddressTitle") var addressTitle: String? = null,
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("Subtitle") @get:JvmName("getSubtitleValue") var subtitle: String? = null,
    @SerializedName("Title") @get:JvmName("getTitleValue") var title: String? = null,
    @SerializedName("Comment") @set:JvmName("setCommentValue") var comment: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoutePoint> = jsonCreator()
    }

    /** Same as [pointMeta]. */
    val meta: PointMeta?
        get() = pointMeta

    /** The address chosen for the slot. */
    val place: RoutePointResponse?
        get() = response

    val location: Location?
        get() = response?.location()

    fun getName(): String? = name
    fun getSubtitle(): String? = subtitle
    fun getTitle(): String? = title

    fun setComment(comment: String?) {
        this.comment = comment
        response?.comment = comment
    }

    /** No address chosen and none fixed by the tariff. */
    fun isEmpty(): Boolean = response == null && address.isNullOrBlank() && pointMeta?.address.isNullOrBlank()

    fun clone(): RoutePoint = copy(response = response?.copy(), pointMeta = pointMeta?.copy())

    /** The point as it travels in an Intent (a copy, so the receiver cannot change this one). */
    fun toIntentPoint(): RoutePoint = clone()

    /** The address line of the point; [placeId] is the city the list is shown for. */
    fun getAddress(placeId: Int? = null): String? =
        response?.getName(placeId) ?: address ?: pointMeta?.address

    fun getAddressTitle(placeId: Int? = null): String? =
        addressTitle ?: response?.getTitle(placeId) ?: getAddress(placeId)

    /** Second line of the point: its subtitle, else the coordinates when [onlyCoordinates] or nothing else is known. */
    fun getAddressSubtitle(onlyCoordinates: Boolean = false): String? {
        val coords = response?.location()?.let { "%.6f, %.6f".format(java.util.Locale.US, it.latitude, it.longitude) }
        if (onlyCoordinates) return coords
        return addressSubtitle ?: response?.getDescription() ?: subtitle ?: coords
    }

    /** Text of the point in a route list, [index] being its place in the route. */
    fun formatText(index: Int?): String? = title ?: getAddress() ?: pointMeta?.title
}
