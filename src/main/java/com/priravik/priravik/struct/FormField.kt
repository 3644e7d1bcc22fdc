package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One field of a name form (name, surname, patronymic): its current [value], whether it is asked
 * for ([isRequired]) and whether it must be filled to go on ([isStrict]).
 */
data class FormField(
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Required") var isRequired: Boolean = false,
    @SerializedName("Strict") var isStrict: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormField> = jsonCreator()
    }
}
