package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PayCommand(
    @SerializedName("Phone") @get:JvmName("getPhoneValue") var phone: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") @get:JvmName("getTypeValue") var type: String? = null,
    @SerializedName("Value") @get:JvmName("getValueValue") var value: String? = null,
) {
    class PayCommandType

    enum class Type {
        COPY_PHONE_TYPE, PAID_TYPE, SMS_TYPE, USSD_TYPE
    }

    fun getPhone(): String? = phone
    fun getType(): String? = type
    fun getValue(): String? = value
}
