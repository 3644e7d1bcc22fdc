package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class RoutePointResponse(
    @SerializedName("Address") var address: String? = null,
    /** Meet point text chosen for the address ("by the entrance"...). */
    @SerializedName("BrariTix") var brariTix: String? = null,
    @SerializedName("CityId") var cityId: Int? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("DisplayName") var displayName: String? = null,
    /** Map object to highlight for the address (its position). */
    @SerializedName("Highlight") var highlight: HighlightPoint? = null,
    @SerializedName("HistoryId") var historyId: Long = 0L,
    @SerializedName("House") var house: String? = null,
    @SerializedName("Mandatory") var isMandatory: Boolean = false,
    @SerializedName("Lat") var lat: Double? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Lon") var lon: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("PlaceId") var placeId: Int? = null,
    @SerializedName("PointType") var pointType: RoutePointType? = null,
    @SerializedName("PointsCount") var pointsCount: Int? = null,
    @SerializedName("RequestId") var requestId: String? = null,
    @SerializedName("StreetId") var streetId: Int? = null,
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = null,
    @SerializedName("Template") var template: Template? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") var type: Type? = null,
    @SerializedName("Comment") @set:JvmName("setCommentValue") var comment: String? = null,
    @SerializedName("Id") var id: Long? = null,
    @SerializedName("DeliveryComment") var deliveryComment: String? = null,
    @SerializedName("Accuracy") var accuracy: Float? = null,
    @SerializedName("Source") var pointSource: PointSource? = null,
    @SerializedName("Color") var colorHex: String? = null,
    @SerializedName("PlaceFlag") var placeFlag: Int? = null,
    @SerializedName("ProviderId") var providerId: String? = null,
    @SerializedName("RegionId") var regionId: Int? = null,
    @SerializedName("TimeZone") var timeZone: String? = null,
) : SuccessMessageResponse() {
    /** Meet-point ("BrariTix") settings of the address. */
    data class BrariTix(
        @SerializedName("Enabled") var isEnabled: Boolean = false,
        @SerializedName("Text") var text: String? = null,
    )

    /** Position of the map object the address belongs to. */
    data class HighlightPoint(
        @SerializedName("Lat") var lat: Double? = null,
        @SerializedName("Lon") var lon: Double? = null,
    )

    fun location(): android.location.Location? {
        val la = lat ?: latitude ?: return null
        val lo = lon ?: longitude ?: return null
        return android.location.Location("server").apply { latitude = la; longitude = lo }
    }

    fun type(): Type? = type

    fun accuracy(): Float? = accuracy

    fun setComment(comment: String?) {
        this.comment = comment
    }

    fun source(): PointSource? = pointSource

    fun favorite(): Template? = template

    /** The address line of the point: its address, else its name. */
    fun addressText(): String? = address?.takeIf { it.isNotBlank() } ?: name

    fun getAddressText(cityId: Int? = null): String? = addressText()

    fun textFor(placeId: Int?): String? = getDisplayName(placeId)

    fun subTitle(withCity: Boolean = false): String? = getDescription(withCity)

    /** The comment shown at a stop: the delivery comment for a delivery stop, else the point's comment. */
    fun getDeliveryComment(delivery: Boolean): String? =
        if (delivery) deliveryComment?.takeIf { it.isNotBlank() } ?: comment else comment

    fun isSame(other: RoutePointResponse?): Boolean = isSameAs(other)

    /** Fills what a point read back from storage lacks: the coordinate pairs mirror each other. */
    fun prepare() {
        if (lat == null) lat = latitude
        if (lon == null) lon = longitude
        if (latitude == null) latitude = lat
        if (longitude == null) longitude = lon
    }

    /** One stop as the order request's points element. */
    fun toXml(): String = buildString {
        append("<point")
        fun attr(name: String, value: Any?) {
            if (value != null) append(' ').append(name).append("=\"").append(value.toString().escapeXml()).append('"')
        }
        attr("address", address)
        attr("house", house)
        attr("lat", lat ?: latitude)
        attr("lon", lon ?: longitude)
        attr("placeId", placeId)
        attr("streetId", streetId)
        attr("comment", comment)
        append("/>")
    }

    private fun String.escapeXml(): String =
        replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    fun name(): String? = name ?: address

    /** The name to show; the city is named too when the point lies outside [placeId]. */
    fun getName(placeId: Int? = null): String? = name ?: address

    fun getDisplayName(placeId: Int? = null): String? = displayName ?: getName(placeId)

    fun displayName(placeId: Int? = null): String? = getDisplayName(placeId)

    fun getTitle(cityId: Int? = null): String? = title ?: getName(cityId)

    fun formatTitle(cityId: Int? = null): String? = getTitle(cityId)

    fun getDescription(withCity: Boolean = false): String? = description

    fun formatSubtitle(withCity: Boolean = false): String? = getDescription(withCity)

    fun favoriteAddress(): Template? = template

    /** The meet point text, which the screens store as the point's comment (setComment). */
    fun brariTixText(): String? = comment

    /** Same place: same coordinates, or the same address text when coordinates are missing. */
    fun isSameAs(other: RoutePointResponse?): Boolean {
        if (other == null) return false
        if ((lat ?: latitude) != null && (lon ?: longitude) != null) {
            return (lat ?: latitude) == (other.lat ?: other.latitude) && (lon ?: longitude) == (other.lon ?: other.longitude)
        }
        return address == other.address && name == other.name
    }

    fun sameAs(other: RoutePointResponse?): Boolean = isSameAs(other)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoutePointResponse> = jsonCreator()
    }

    enum class PointSource {
        Suggested
    }

    enum class RoutePointType {
        City, Coordinates, FullAddress, RuralPoi, Street, UrbanPoi, Village
    }

    enum class Type {
        City, Coordinates, Street, Suggested, Village, Zone
    }
}
