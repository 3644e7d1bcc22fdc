/*
 * Holds the user's phone, auth key, call centre and city. It turns them into request parameters
 * and writes them to a Parcel by hand. writeToParcel and createFromParcel must keep the same field
 * order, and each nullable non-string field is preceded by a 0/1 presence flag.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap

data class User(
    var phone: String? = "",
    var idPhone: Long? = null,
    var authKey: String? = "",
    var callCentre: String? = "",
    var location: City? = null
) : Parcelable {

    /** The user's city (same as [location]). */
    var city: City?
        get() = location
        set(value) {
            location = value
        }

    /**
     * A city id of -1 counts as no city, so no "city" parameter is sent.
     */
    val cityId: String?
        get() = location?.id?.takeIf { it != -1 }?.toString()

    /**
     * Login type ("Sms", "Firebase"...) an app link asked the login screen to use; kept only in
     * memory for the next login screen, null when no link asked for one.
     */
    var deeplinkLoginType: String? = null

    /**
     * Blank phone or auth key values are left out rather than sent empty.
     */
    fun toRequestParams(): Map<String, String> {
        val params = ArrayMap<String, String>()
        if (!phone.isNullOrBlank()) {
            params["phone"] = phone!!
        }
        if (!authKey.isNullOrBlank()) {
            params["authKey"] = authKey!!
        }
        cityId?.let { cityId ->
            params["city"] = cityId
        }
        return params
    }

    fun isAuthEmpty(): Boolean {
        return phone.isNullOrBlank() || authKey.isNullOrBlank()
    }

    /**
     * Returns the same instance for chaining, after which isAuthEmpty is true.
     */
    fun clearAuthKey(): User {
        authKey = ""
        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        if (idPhone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(idPhone!!)
        }
        parcel.writeString(authKey)
        parcel.writeString(callCentre)
        // The City writes its own fields right after the flag, and City.CREATOR reads them back at
        // the same place.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) City.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
