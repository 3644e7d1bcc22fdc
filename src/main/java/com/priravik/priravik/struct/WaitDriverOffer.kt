/*
 * Gson and Parcel model of an offer shown while waiting for a driver. Its raw type string is
 * mapped to one of three panel kinds.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WaitDriverOffer(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("timeInterval")
    val timeInterval: String? = null,
) : Parcelable {

    val panelType: PanelType
        get() = PanelType.fromValue(type)

    sealed class PanelType(val value: String) {
        object InCancelPanel: PanelType(inCancelPanelValue)
        object Sheet: PanelType(sheetValue)
        object Empty: PanelType(emptyValue)

        companion object {
            /**
             * Matches only the two known strings. Null, empty or any other value gives Empty, so a
             * new server value falls back silently.
             */
            fun fromValue(value: String?): PanelType {
                return when (value) {
                    InCancelPanel.value -> InCancelPanel
                    Sheet.value -> Sheet
                    else -> Empty
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Both strings are written and read in the same order, and null is kept as null.
        parcel.writeString(type)
        parcel.writeString(timeInterval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitDriverOffer> {
        override fun createFromParcel(parcel: Parcel): WaitDriverOffer {
            return WaitDriverOffer(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WaitDriverOffer?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Top-level private values, visible to the nested PanelType objects in this file only.
 */
private const val inCancelPanelValue = "inCancelPanel"
private const val sheetValue = "sheet"
private const val emptyValue = ""
