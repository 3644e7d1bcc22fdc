@file:JvmName("JsonParcel")

package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Parcels a server model as its JSON form, so a model travels through an Intent or a Bundle with
 * the same fields as it came from the server.
 */
fun Parcelable.writeJson(dest: Parcel) {
    dest.writeString(Gson().toJson(this))
}

/**
 * The CREATOR of a model parcelled with [writeJson].
 */
inline fun <reified T> jsonCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), T::class.java)

    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
