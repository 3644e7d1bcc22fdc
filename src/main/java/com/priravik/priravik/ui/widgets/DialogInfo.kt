package com.priravik.priravik.ui.widgets

import android.os.Parcelable
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * Texts of a [ConfirmDialogFragment]; a null button label falls back to the platform's OK/Cancel.
 */
class DialogInfo(
    var title: String? = null,
    var message: String? = null,
    var okButton: String? = null,
    var cancelButton: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogInfo> = jsonCreator()
    }
}
