package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One way to top up the Kaspro wallet (ATM, mobile banking, minimart...): its [name], the account
 * to pay to, texts above and below, and the numbered [instruction] steps.
 */
data class KasproTopUpMethodType(
    @SerializedName("Type") var type: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("AccountId") var accountId: String? = null,
    @SerializedName("HeaderText") var headerText: String? = null,
    @SerializedName("FooterText") var footerText: String? = null,
    @SerializedName("Instruction") var instruction: List<Instruction>? = null,
) : Parcelable {
    /** One step of the top-up instructions. */
    data class Instruction(
        @SerializedName("Text") var text: String? = null,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KasproTopUpMethodType> = jsonCreator()
    }
}
