package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class JointTripInfo(
    @SerializedName("CarName") var carName: String? = null,
    @SerializedName("ClientInfo") var clientInfo: String? = null,
    @SerializedName("Count") var count: Int? = null,
    @SerializedName("Details") var details: String? = null,
    @SerializedName("Driver") var driver: String? = null,
    @SerializedName("HasDriver") var hasDriver: Boolean = false,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Cancelable") var isCancelable: Boolean = false,
    @SerializedName("Editable") var isEditable: Boolean = false,
    @SerializedName("Owner") var isOwner: Boolean = false,
    @SerializedName("Shared") var isShared: Boolean = false,
    @SerializedName("Started") var isStarted: Boolean = false,
    @SerializedName("PriceDetails") var priceDetails: PriceDetails? = null,
    @SerializedName("RequiredFields") var requiredFields: String? = null,
    @SerializedName("Route") var route: String? = null,
    @SerializedName("UpdatedAt") var updatedAt: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JointTripInfo> = jsonCreator()
    }
}
