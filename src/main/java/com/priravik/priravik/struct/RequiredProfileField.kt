package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class RequiredProfileField(
    /** "strict" when the field must be filled before going on. */
    @SerializedName("Requirement") @get:JvmName("getRequirementValue") var requirement: String? = null,
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Type") var type: FieldType? = null,
    /** Where the field is asked for: "everywhere" or "profile". */
    @SerializedName("Place") @get:JvmName("getPlaceValue") var place: String? = null,
    @SerializedName("Hint") var hint: String? = null,
) : Parcelable {
    /** Same as [requirement]. */
    val rule: String?
        get() = requirement

    /** Same as [place]. */
    val scope: String?
        get() = place

    fun getPlace(): String? = place

    fun getRequirement(): String? = requirement

    enum class FieldType {
        BIRTH, EMAIL, EMAIL_SUBSCRIPTION, GENDER, IDENTITY_CARD, NAME, PATRONYMIC, SURNAME
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequiredProfileField> = jsonCreator()
    }
}
