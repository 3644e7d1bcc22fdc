package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The penalty screen shown before a trip is cancelled (GET_CANCEL_TRIP_PENALTY_INFO): a header,
 * a description and a note about the fee, a footer, and the choices ([buttons]: cancel with the
 * fee, or go back to the trip).
 */
data class CancelTripPenaltyInfo(
    @SerializedName("Header") var header: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Note") var note: String? = null,
    @SerializedName("Footer") var footer: String? = null,
    @SerializedName("Buttons") var buttons: List<Button>? = null,
    /** The trip the penalty is for (set by the app after loading). */
    @SerializedName("OrderId") var orderId: Long? = null,
    /** False when the server refuses the terms (the trip can no longer be cancelled); [message] says why. */
    @SerializedName("Success") var success: Boolean? = null,
    @SerializedName("Message") var message: String? = null,
) : Parcelable {
    /** One choice: its label, the code sent back with SET_CANCEL_TRIP_PENALTY_BUTTON, and whether it cancels the trip. */
    data class Button(
        @SerializedName("Text") var text: String? = null,
        @SerializedName("Code") var code: String? = null,
        @SerializedName("Cancel") var isCancel: Boolean = false,
        /** The trip this button cancels (set by the app from the screen's trip). */
        @SerializedName("TripId") var tripId: Long? = null,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancelTripPenaltyInfo> = jsonCreator()
    }
}
