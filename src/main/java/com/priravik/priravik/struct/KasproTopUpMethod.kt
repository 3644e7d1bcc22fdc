package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class KasproTopUpMethod(
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Types") var types: List<KasproTopUpMethodType>? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KasproTopUpMethod> = jsonCreator()
    }
}
