package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class RequiredProfileField(
    @SerializedName("Requirement") var requirement: String? = null,
    @SerializedName("Value") var value: String? = null,
) : Parcelable {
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
