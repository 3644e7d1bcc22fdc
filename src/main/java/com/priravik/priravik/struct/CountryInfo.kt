/*
 * Holds a country's phone data from the server: codes, name, mobile country code and the phone
 * formats. It is parcelled as its JSON string through writeJson and jsonCreator.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CountryInfo(
    @SerializedName("Code") var code: String? = null,
    @SerializedName("CountryCode") @get:JvmName("getCountryCodeValue") var countryCode: String? = null,
    @SerializedName("Name") @set:JvmName("setNameValue") var name: String? = null,
    @SerializedName("IsoCode") var isoCode: String? = null,
    @SerializedName("Mcc") var mcc: String? = null,
    @SerializedName("PhoneCode") var phoneCode: String? = null,
    @SerializedName("PhoneFormats") var phoneFormats: List<PhoneFormat>? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryInfo> = jsonCreator()
    }

    /**
     * Plain getter for callers, since the property getter is renamed getCountryCodeValue on the
     * JVM.
     */
    fun getCountryCode(): String? = countryCode

    /**
     * Writes [name], whose own setter is renamed setNameValue on the JVM.
     */
    fun setCountryName(name: String?) {
        this.name = name
    }
}
