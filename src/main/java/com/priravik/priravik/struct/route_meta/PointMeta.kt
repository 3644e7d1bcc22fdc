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
    @SerializedName("Type") @get:JvmName("getTypeValue") var type: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Subtitle") @get:JvmName("getSubtitleValue") var subtitle: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Hint") @get:JvmName("getHintValue") var hint: String? = null,
    @SerializedName("CommentHint") var commentHint: String? = null,
    @SerializedName("CommentVisible") var commentVisible: Boolean? = null,
    @SerializedName("BrariTixHint") var brariTixHint: String? = null,
    @SerializedName("ShowBrariTix") var showBrariTix: Boolean? = null,
    /** Category of places offered for the slot in the address search. */
    @SerializedName("PoiCategory") var poiCategory: String? = null,
    @SerializedName("Mandatory") var isMandatory: Boolean = false,
    @SerializedName("Required") var required: Boolean? = null,
    @SerializedName("Removable") var removable: Boolean? = null,
    /** Icon of a "delivery" slot (a drawable resource). */
    @SerializedName("IconRes") var iconRes: Int? = null,
    @SerializedName("Address") var address: String? = null,
    @SerializedName("CityName") var cityName: String? = null,
    @SerializedName("Editable") var isEditable: Boolean? = null,
    @SerializedName("Hidden") var isHidden: Boolean? = null,
    @SerializedName("CanDelete") var canDelete: Boolean? = null,
    @SerializedName("ShowAddressesList") var showAddressesList: Boolean = false,
    @SerializedName("BrariTix") var brariTixMeta: BrariTixMeta? = null,
    /** Details of the delivery, shown in a "delivery" slot. */
    @SerializedName("DeliveryDetails") @set:JvmName("setDeliveryDetailsValue") var deliveryDetails: String? = null,
    /** The slot's delivery options as text, one per line. */
    @SerializedName("OptionsText") @set:JvmName("setOptionsTextValue") var optionsText: String? = null,
) : Parcelable {
    fun getType(): String? = type

    fun setDeliveryDetails(details: String?) {
        deliveryDetails = details
    }

    fun setOptionsText(text: String?) {
        optionsText = text
    }

    val hidden: Boolean?
        get() = isHidden

    val addressesListVisible: Boolean
        get() = showAddressesList

    /** Same as [iconRes]. */
    val icon: Int?
        get() = iconRes

    /** Same as [brariTixMeta]. */
    val brariTix: BrariTixMeta?
        @JvmName("brariTixValue") get() = brariTixMeta

    fun getBrariTix(): BrariTixMeta? = brariTixMeta

    fun getHint(): String? = hint

    fun getSubtitle(): String? = subtitle

    fun isRemovable(): Boolean = removable != false && canDelete != false

    /** Meet-point rules of the slot: a meet point must be chosen when [required]. */
    data class BrariTixMeta(
        @SerializedName("Required") var required: Boolean = false,
        @SerializedName("Enabled") var isEnabled: Boolean = false,
        /** The meet point may be left out. */
        @SerializedName("Skippable") var skippable: Boolean = true,
        /** Choosing a meet point costs nothing. */
        @SerializedName("Free") var isFree: Boolean = true,
    ) {
        /** Same as [required]. */
        val isRequired: Boolean
            get() = required
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointMeta> = jsonCreator()
    }
}
