/*
 * Holds the feature switches Gson reads from the login response. All of them are nullable except
 * the two show-for-point switches, which default to false. AuthFlag and CityFlag go through
 * ZeroOneBooleanAdapter, so the server may send them either as JSON booleans or as 0/1 numbers.
 * The explicit getters below return the raw values, and the renamed property getters keep their
 * JVM names from clashing with them.
 */
package com.priravik.priravik.struct.login

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Feature switches of the login (HELLO) response. The `*Flag` and state values are 0/1 numbers as
 * the server sends them; 1 means on.
 */
data class LoginResponseFlags(
    @SerializedName("AnalyticsEnabled") var analyticsEnabled: Boolean? = null,
    @SerializedName("AuthFlag") @JsonAdapter(ZeroOneBooleanAdapter::class) var authFlag: Boolean? = null,
    @SerializedName("CityEditable") var isCityEditable: Boolean? = null,
    @SerializedName("PhoneVerified") var isPhoneVerified: Boolean? = null,
    @SerializedName("PromoEnabled") var isPromoEnabled: Boolean? = null,
    @SerializedName("Restricted") var restricted: Boolean? = null,
    @SerializedName("ShowProgress") @get:JvmName("getShowProgressValue") var showProgress: Boolean? = null,
    @SerializedName("AuthRequired") var isAuthRequired: Boolean? = null,
    @SerializedName("CanShowForFirstPoint") var canShowForFirstPoint: Boolean = false,
    @SerializedName("CanShowForOtherPoints") var canShowForOtherPoints: Boolean = false,
    @SerializedName("CheckIdentity") var checkIdentity: Boolean? = null,
    @SerializedName("CityFlag") @JsonAdapter(ZeroOneBooleanAdapter::class) var isCityFlag: Boolean? = null,
    /** The answer came from the local cache, not from the server. */
    @SerializedName("Cached") @get:JvmName("getCachedValue") var cached: Boolean? = null,
    @SerializedName("CountrySelected") @get:JvmName("getCountrySelectedValue") var countrySelected: Boolean? = null,
    /** Card binding (payment accounts) is on. */
    @SerializedName("Enabled") var enabled: Boolean? = null,
    @SerializedName("IdentityCardFlag") var identityCardFlag: Int? = null,
    @SerializedName("IdentityCheckEnabled") var identityCheckEnabled: Boolean? = null,
    @SerializedName("Loaded") var loaded: Boolean? = null,
    @SerializedName("OnlineState") var onlineState: Int? = null,
    @SerializedName("OpenAddressSearch") var openAddressSearch: Boolean? = null,
    @SerializedName("OrderDenied") var orderDenied: Boolean? = null,
    /** 1 while an order is in progress. */
    @SerializedName("OrderState") var orderState: Int? = null,
    @SerializedName("OwnedAccounts") var ownedAccounts: Int? = null,
    @SerializedName("PatronymicFlag") var patronymicFlag: Int? = null,
    @SerializedName("PremiumAvailable") var isPremiumAvailable: Boolean? = null,
    @SerializedName("PremiumStatus") var premiumStatus: Int? = null,
    @SerializedName("PromocodeAvailable") var promocodeAvailable: Boolean? = null,
    @SerializedName("SurnameFlag") var surnameFlag: Int? = null,
) {
    // Null and false both count as off; only an explicit true turns it on.
    fun isPromocodeAvailable(): Boolean = promocodeAvailable == true

    // Same null-as-off rule as isPromocodeAvailable.
    fun isIdentityCheckEnabled(): Boolean = identityCheckEnabled == true

    // The raw count, null when the server left it out.
    fun ownedAccounts(): Int? = ownedAccounts

    // The property's own getter is renamed to getShowProgressValue so this function can take the
    // getShowProgress JVM name; the same holds for the two below.
    fun getShowProgress(): Boolean? = showProgress

    fun getCountrySelected(): Boolean? = countrySelected

    fun getCached(): Boolean? = cached
}

/**
 * Lets a flag arrive as 0/1 or as a JSON boolean.
 */
private class ZeroOneBooleanAdapter : TypeAdapter<Boolean?>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        // Writes a real boolean, not 0/1, which read accepts back through its BOOLEAN branch.
        if (value == null) out.nullValue() else out.value(value)
    }

    /**
     * Any number other than 1 reads as false (0 gives false, and so does 2); a token that cannot
     * be read as an int makes nextInt throw.
     */
    override fun read(reader: JsonReader): Boolean? = when (reader.peek()) {
        // The null token must be consumed here, or the reader stays on it.
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        else -> reader.nextInt() == 1
    }
}
