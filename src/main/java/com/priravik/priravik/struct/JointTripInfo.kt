package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class JointTripInfo(
    @SerializedName("CarName") var carName: String? = null,
    @SerializedName("ClientInfo") var clientInfo: ClientInfo? = null,
    /** The seats the user may book on the trip (0 when it is full); [clientInfo] holds those they have. */
    @SerializedName("Count") var count: Int? = null,
    @SerializedName("Details") var details: JointTripDetails? = null,
    @SerializedName("Driver") var driver: Driver? = null,
    @SerializedName("HasDriver") var hasDriver: Boolean = false,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Cancelable") var isCancelable: Boolean = false,
    @SerializedName("Editable") var isEditable: Boolean = false,
    @SerializedName("Owner") var isOwner: Boolean = false,
    @SerializedName("Shared") var isShared: Boolean = false,
    @SerializedName("Started") var isStarted: Boolean = false,
    @SerializedName("PriceDetails") var priceDetails: PriceDetails? = null,
    @SerializedName("RequiredFields") var requiredFields: List<RequiredProfileField>? = null,
    @SerializedName("Route") var route: Route? = null,
    @SerializedName("UpdatedAt") var updatedAt: String? = null,
    /** Options kept by the app for the trip (set after loading from the stored external options). */
    @SerializedName("ExternalOptions") var externalOptions: TripExternalOptions? = null,
) : SuccessMessageResponse() {
    /** Seats taken by the user's party. */
    data class ClientInfo(
        /** The seats the user may book on the trip (0 when it is full); [clientInfo] holds those they have. */
    @SerializedName("Count") var count: Int? = null,
    ) {
        fun count(): Int = count ?: 0
    }

    data class Driver(
        @SerializedName("Name") var name: String? = null,
        @SerializedName("Photo") var photo: Photo? = null,
        @SerializedName("Rating") var rating: Rating? = null,
        @SerializedName("Auto") var auto: Auto? = null,
    )

    /** The driver's photo and the phone to call. */
    data class Photo(
        @SerializedName("Url") var url: String? = null,
        @SerializedName("Phone") var phone: String? = null,
    )

    data class Rating(
        @SerializedName("Value") var value: String? = null,
    )

    data class Auto(
        @SerializedName("Plate") var plate: com.priravik.priravik.struct.status.Plate? = null,
        @SerializedName("Name") var name: String? = null,
    )

    /** The trip's stops, its status text and the line of the route on the map. */
    data class Route(
        @SerializedName("Points") var points: MutableList<JointTripPoint>? = null,
        @SerializedName("Status") var status: String? = null,
        @SerializedName("Geometry") var geometry: List<Coordinate>? = null,
    )

    data class Coordinate(
        @SerializedName("Latitude") var latitude: Double? = null,
        @SerializedName("Longitude") var longitude: Double? = null,
    )

    fun hasClientInfo(): Boolean = (clientInfo?.count ?: 0) > 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JointTripInfo> = jsonCreator()
    }
}
