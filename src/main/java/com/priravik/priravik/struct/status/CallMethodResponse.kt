package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CallMethodResponse(
    @SerializedName("CallTo") var callTo: String? = null,
    @SerializedName("ConfirmationText") var confirmationText: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Icon") var icon: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("NeedConfirmation") var needConfirmation: Boolean = false,
    @SerializedName("Phone") @get:JvmName("getPhoneValue") var phone: String? = null,
    @SerializedName("SmsText") var smsText: String? = null,
    @SerializedName("Type") @get:JvmName("getTypeValue") var type: String? = null,
    @SerializedName("Url") var url: String? = null,
    /** The call goes straight to [value] (a phone number) instead of through the server. */
    @SerializedName("Direct") var isDirect: Boolean = false,
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Text") @get:JvmName("getTextValue") var text: String? = null,
) : SuccessMessageResponse() {
    /** Same as [needConfirmation]. */
    val confirmationRequired: Boolean
        get() = needConfirmation

    fun isConfirmationRequired(): Boolean = needConfirmation

    /** The text the user confirms the method with (its [confirmationText]), as the trip screen asks it. */
    fun message(): String? = confirmationText

    fun getPhone(): String? = phone

    fun getType(): String? = type

    /** Text of an SMS method. */
    fun getText(): String? = text ?: smsText

    /** The number to dial: the method's phone, else the number it calls to. */
    fun getDialNumber(): String? = phone?.takeIf { it.isNotBlank() } ?: callTo ?: value
}
