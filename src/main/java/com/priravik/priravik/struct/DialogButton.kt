package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class DialogButton(
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Text") var text: String? = null,
    /** Slot of the button: 0 positive, 1 negative, 2 neutral. */
    @SerializedName("Type") var type: Int? = null,
    @SerializedName("Url") var url: String? = null,
    /** The press counts as an action of the user in the foreground (passed as ignoreForegroundCounter). */
    @SerializedName("Action") var action: Boolean = false,
) : Parcelable {
    /** The label shown on the button. */
    val title: String?
        get() = text

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogButton> = jsonCreator()
    }
}
