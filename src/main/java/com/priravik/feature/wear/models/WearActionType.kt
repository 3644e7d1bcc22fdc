/*
 * Wraps an action name string in a Parcelable value type, and the companion functions build
 * instances for the known names. As a data class it compares by that string, so a fresh instance
 * from each factory call still equals any other with the same name. Parceling writes and reads
 * only that one string.
 */
package com.priravik.feature.wear.models

import android.os.Parcel
import android.os.Parcelable

data class WearActionType(val value: String): Parcelable {

    companion object {
        fun Unknown()             = WearActionType("Unknown")
        fun Trips()               = WearActionType("Trips")
        fun RequestTrips()        = WearActionType("RequestTrips")
        fun ContinueSearch()      = WearActionType("ContinueSearch")
        fun CancelTrip()          = WearActionType("CancelTrip")
        fun ConfirmDriver()       = WearActionType("ConfirmDriver")

        @JvmField
        val CREATOR: Parcelable.Creator<WearActionType> = Creator()
    }

    class Creator : Parcelable.Creator<WearActionType> {

        override fun createFromParcel(parcel: Parcel): WearActionType {
            // Non-null here because writeToParcel always writes the non-null value.
            return WearActionType(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WearActionType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }
}
