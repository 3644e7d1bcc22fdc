/*
 * Header data for cancel reasons, with an optional order action and untyped extra data.
 */
package app.model

import order.action.OrderAction

data class CancelReasonsHeaderDataset(
        val iconUrl: String?,
        val title: String,
        val subtitle: String,
        val button: String?,
        val type: OrderAction?,
        val additionalData: Any?
)
