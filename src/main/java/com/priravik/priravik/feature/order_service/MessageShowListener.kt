/*
 * Dials the phone number passed in when the order-denied dialog's call-centre action is clicked.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.feature.order.OrderDeniedDialog
import app.common.dialPhone

class MessageShowListener internal constructor(
    private val fragment: OrderServiceFragment,
) : OrderDeniedDialog.CallCenterCallback {
    override fun onCallCenterClick(phone: String?) {
        // The phone may be null and is passed to dialPhone as it is.
        fragment.requireContext().dialPhone(phone)
    }
}
