package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CallContactResponse(
    @SerializedName("ContactId") @get:JvmName("getContactIdValue") var contactId: Int? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Methods") @get:JvmName("getMethodsValue") var methods: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("OrderId") @get:JvmName("getOrderIdValue") var orderId: Long? = null,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("RideId") var rideId: Int? = null,
    @SerializedName("Title") var title: String? = null,
) : SuccessMessageResponse() {
    fun getContactId(): Int? = contactId
    fun getMethods(): String? = methods
    fun getOrderId(): Long? = orderId
}
