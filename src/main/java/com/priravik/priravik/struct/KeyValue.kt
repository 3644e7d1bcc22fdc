/*
 * A server key-value pair with an id that travels between Android components as a Parcelable:
 * writeJson fills the parcel and the jsonCreator-built CREATOR reads it back.
 */
package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class KeyValue(
    @SerializedName("Key") @get:JvmName("getKeyValue") var key: String? = null,
    @SerializedName("Value") @get:JvmName("getValueValue") var value: String? = null,
    @SerializedName("Id") var id: Long = 0L,
) : Parcelable {
    /**
     * The properties' getters are renamed getKeyValue/getValueValue, so these plain getters can
     * exist without a JVM signature clash.
     */
    fun getValue(): String? = value
    fun getKey(): String? = key
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        // @JvmField makes CREATOR a static field, which Android requires to find a Parcelable's
        // creator.
        @JvmField
        val CREATOR: Parcelable.Creator<KeyValue> = jsonCreator()
    }
}
