package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class PayCommand(
    @SerializedName("Phone") @get:JvmName("getPhoneValue") var phone: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") @get:JvmName("getTypeValue") var type: Type? = null,
    @SerializedName("Value") @get:JvmName("getValueValue") var value: String? = null,
) {
    /** What the driver screen does with a command (the action behind each [Type]). */
    enum class PayCommandType {
        SMS, CALL, COPY, PAID
    }

    enum class Type {
        COPY_PHONE_TYPE, PAID_TYPE, SMS_TYPE, USSD_TYPE
    }

    fun getPhone(): String? = phone
    /** The action of the command's [type]: an SMS, a USSD call, copying the phone, or marking it paid. */
    fun getType(): PayCommandType? = when (type) {
        Type.SMS_TYPE -> PayCommandType.SMS
        Type.USSD_TYPE -> PayCommandType.CALL
        Type.COPY_PHONE_TYPE -> PayCommandType.COPY
        Type.PAID_TYPE -> PayCommandType.PAID
        null -> null
    }
    fun getValue(): String? = value
}
