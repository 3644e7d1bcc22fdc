package app.model

import app.json.JsonName
import com.priravik.priravik.struct.status.ServicesDialog

/**
 * Both fields are non-null with no defaults, so a value needs an order id and a dialog.
 */
data class ServiceDialogSuggestion(
    @JsonName("OrderId")
    val orderId: Long,
    @JsonName("ServiceDialog")
    val servicesDialog: ServicesDialog
)
