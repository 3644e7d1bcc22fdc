package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class IdentityRequirements(
    @SerializedName("CanSkip") var canSkip: Boolean = false,
    @SerializedName("CardAvailable") var cardAvailable: Boolean = false,
    @SerializedName("CardRequired") var cardRequired: Boolean = false,
    @SerializedName("CpfRequired") var cpfRequired: Boolean = false,
    @SerializedName("NeedConfirmIdentity") var needConfirmIdentity: Boolean = false,
    @SerializedName("SkipAvailable") var skipAvailable: Boolean = false,
    @SerializedName("Required") @get:JvmName("getRequiredValue") var isRequired: Boolean? = null,
) : Parcelable {
    /** The identity step has to be done. */
    fun isRequired(): Boolean = isRequired == true

    /** The check may be skipped. */
    val allowSkip: Boolean
        get() = canSkip || skipAvailable

    /** The user has to confirm the identity first. */
    val needConfirm: Boolean
        get() = needConfirmIdentity

    /** Where the requirements are asked for: a [Type] or a [Source]; sent as its name. */
    interface Place

    enum class Source : Place {
        CreateOrder
    }

    enum class Type : Place {
        CardBinding, Default
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdentityRequirements> = jsonCreator()
    }
}
