/*
 * Wraps a trip feature name as a Parcelable value that is parceled as its single string and
 * compared by that string as a data class. The companion functions build instances for the known
 * names.
 */
package com.priravik.feature.wear.models

import android.os.Parcel
import android.os.Parcelable

data class WearTripFeature(val value: String): Parcelable {

    companion object {
        fun Unknown()             = WearTripFeature("Unknown")
        fun NeedConfirmDriver()   = WearTripFeature("NeedConfirmDriver")
        fun NeedСontinueSearch()  = WearTripFeature("Need\u0421ontinueSearch")
        fun CancelTrip()          = WearTripFeature("CancelTrip")

        @JvmField
        val CREATOR: Parcelable.Creator<WearTripFeature> = Creator()
    }

    class Creator : Parcelable.Creator<WearTripFeature> {
        override fun createFromParcel(parcel: Parcel): WearTripFeature {
            return WearTripFeature(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WearTripFeature?> {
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
