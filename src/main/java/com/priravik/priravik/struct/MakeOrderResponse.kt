package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Answer to ORDER: the id of the order made.
 */
class MakeOrderResponse(
    @SerializedName("OrderId") var orderId: Long? = null,
) : SuccessMessageResponse()
