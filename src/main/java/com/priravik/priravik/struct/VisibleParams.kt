/*
 * Gson model of a list of first address types and two optional flags. It is parceled by hand so
 * that a null Boolean survives the round trip.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VisibleParams (
    @SerializedName("FirstAddressTypes")
    val firstAddressTypes: List<String>? = null,

    @SerializedName("Preliminary")
    val preliminary: Boolean? = null,

    @SerializedName("CashPaymentType")
    val cashPaymentType: Boolean? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list round-trips as null through writeStringList and createStringArrayList.
        parcel.writeStringList(firstAddressTypes)

        // Each Boolean takes two ints: a presence flag, then 1 or 0 for the value. For example,
        // false is written as 1, 0 and null as a single 0.
        if (preliminary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (preliminary) 1 else 0))
        }

        if (cashPaymentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (cashPaymentType) 1 else 0))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VisibleParams> {
        override fun createFromParcel(parcel: Parcel): VisibleParams {
            // Reads in write order; the second readInt runs only when the flag was non-zero.
            return VisibleParams(
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VisibleParams?> {
            return arrayOfNulls(size)
        }
    }
}
