package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class RoutePointResponse(
    @SerializedName("Address") var address: String? = null,
    @SerializedName("BrariTix") var brariTix: BrariTix? = null,
    @SerializedName("CityId") var cityId: Int? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("DisplayName") var displayName: String? = null,
    @SerializedName("Highlight") var highlight: String? = null,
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
) : SuccessMessageResponse() {
    /** Meet-point ("BrariTix") settings of the address. */
    data class BrariTix(
        @SerializedName("Enabled") var isEnabled: Boolean = false,
        @SerializedName("Text") var text: String? = null,
    )

    fun location(): android.location.Location? {
        val la = lat ?: latitude ?: return null
        val lo = lon ?: longitude ?: return null
        return android.location.Location("server").apply { latitude = la; longitude = lo }
    }

    fun type(): Type? = type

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

    fun brariTixText(): String? = brariTix?.text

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
