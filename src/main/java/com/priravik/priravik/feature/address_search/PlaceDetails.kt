/*
 * Holds a place's id, name and description, can be passed through a Parcel, and compares instances
 * by value. writeToParcel and createFromParcel must keep the same field order: the int id, then
 * the name, then the description.
 */
package com.priravik.priravik.feature.address_search

import android.os.Parcel
import android.os.Parcelable

class PlaceDetails(
    var id: Int = -1,
    var name: String = "",
    var description: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceDetails) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the raw id. For example, id 2 starts at 2, and each string hash is
        // then folded in as 31 times the running result plus that hash.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlaceDetails(id=$id, name=$name, description=$description)"
    }

    companion object CREATOR : Parcelable.Creator<PlaceDetails> {
        override fun createFromParcel(parcel: Parcel): PlaceDetails {
            return PlaceDetails(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PlaceDetails?> {
            return arrayOfNulls(size)
        }
    }


}
