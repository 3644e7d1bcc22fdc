package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CallContactResponse(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Methods") @get:JvmName("getMethodsValue") var methods: List<CallMethodResponse>? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("OrderId") @get:JvmName("getOrderIdValue") var orderId: Long? = null,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("RideId") var rideId: Int? = null,
) : SuccessMessageResponse() {
    /** The contact's id: one value with [id], which the copies made for a chosen method keep. */
    @get:JvmName("getContactIdValue") val contactId: Int? get() = id

    fun getContactId(): Int? = id
    fun getMethods(): List<CallMethodResponse> = methods.orEmpty()

    fun id(): Int? = id

    fun name(): String? = name ?: title
    fun getOrderId(): Long? = orderId
}
