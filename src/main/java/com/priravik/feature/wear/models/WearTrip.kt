/*
 * Carries one trip's details as a Parcelable. writeToParcel writes the fields one by one, and
 * Creator reads them back in exactly the same order, so any new field must go at the same position
 * in both. The plate and locale go through Java serialization. Features are encoded as a presence
 * flag, then a count, then each element's own parcel form.
 */
package com.priravik.feature.wear.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import kotlin.Pair

data class WearTrip(val id: Long, val status: String, val plate: Pair<ByteArray, String>, val addresses: List<String>, val price: String, val features: List<WearTripFeature>? = null, val locale: Locale?): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WearTrip> = Creator()
    }

    class Creator : Parcelable.Creator<WearTrip> {
        override fun createFromParcel(parcel: Parcel): WearTrip {
            val id = parcel.readLong()
            val status = parcel.readString()!!
            // plate goes through Java serialization, so both halves of Pair must be serializable,
            // and the cast is unchecked until an element is used.
            @Suppress("UNCHECKED_CAST")
            val plate = parcel.readSerializable() as Pair<ByteArray, String>
            val addresses = parcel.createStringArrayList()!!
            val price = parcel.readString()!!
            // A flag of 0 means features was null. Otherwise the next int is the count: for
            // example flag 1 and count 2 are followed by two WearTripFeature strings.
            val features = if (parcel.readInt() == 0) null else ArrayList<WearTripFeature>().also { list ->
                repeat(parcel.readInt()) {
                    list.add(WearTripFeature.CREATOR.createFromParcel(parcel))
                }
            }
            // readSerializable returns null when null was written, and the nullable cast allows
            // that.
            val locale = parcel.readSerializable() as Locale?
            return WearTrip(id, status, plate, addresses, price, features, locale)
        }

        override fun newArray(size: Int): Array<WearTrip?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(status)
        parcel.writeSerializable(plate)
        parcel.writeStringList(addresses)
        parcel.writeString(price)
        // An empty list writes flag 1 and count 0, so it reads back as an empty list rather than
        // null.
        features?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { feature ->
                feature.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(locale)
    }
}
