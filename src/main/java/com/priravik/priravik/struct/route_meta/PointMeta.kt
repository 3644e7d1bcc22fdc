package com.priravik.priravik.struct.route_meta

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * What a tariff says about one slot of its route: its [type] ("point" for an ordinary stop), the
 * [title] and fixed [address] of the slot, whether the user may edit, delete or see it, whether
 * the address list opens for it, and its meet-point rules.
 */
data class PointMeta(
    @SerializedName("Type") var type: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Address") var address: String? = null,
    @SerializedName("CityName") var cityName: String? = null,
    @SerializedName("Editable") var isEditable: Boolean? = null,
    @SerializedName("Hidden") var isHidden: Boolean? = null,
    @SerializedName("CanDelete") var canDelete: Boolean? = null,
    @SerializedName("ShowAddressesList") var showAddressesList: Boolean = false,
    @SerializedName("BrariTix") var brariTixMeta: BrariTixMeta? = null,
) : Parcelable {
    val hidden: Boolean?
        get() = isHidden

    /** Meet-point rules of the slot: a meet point must be chosen when [required]. */
    data class BrariTixMeta(
        @SerializedName("Required") var required: Boolean = false,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointMeta> = jsonCreator()
    }
}
