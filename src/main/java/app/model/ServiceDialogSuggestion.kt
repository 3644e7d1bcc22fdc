/*
 * A Gson-mapped pairing of an order id with a ServicesDialog, read from the OrderId and
 * ServiceDialog keys.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.status.ServicesDialog

data class ServiceDialogSuggestion(
    @SerializedName("OrderId")
    val orderId: Long,
    @SerializedName("ServiceDialog")
    val servicesDialog: ServicesDialog
)
