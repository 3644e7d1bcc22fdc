package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class OnboardingConfig(
    /** A watermark is drawn over the onboarding picture. */
    @SerializedName("Watermark") var watermark: Boolean? = null,
    /** The onboarding can be closed before its end. */
    @SerializedName("Closable") var closable: Boolean? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingConfig> = jsonCreator()
    }
}
