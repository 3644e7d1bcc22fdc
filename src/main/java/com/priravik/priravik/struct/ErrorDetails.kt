package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The error part of a [SuccessMessageResponse]: a machine-readable [code] (for example
 * "NoBrariTix") and the [text] to show.
 */
data class ErrorDetails(
    @SerializedName("Code") var code: String? = null,
    @SerializedName("Text") var text: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorDetails> = jsonCreator()
    }
}
