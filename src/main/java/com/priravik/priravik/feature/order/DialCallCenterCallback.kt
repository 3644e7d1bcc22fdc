/*
 * Hands the phone number from the order-denied dialog's call-center click to dialPhone on the
 * fragment's context.
 */
package com.priravik.priravik.feature.order

import app.common.dialPhone

class DialCallCenterCallback(private val fragment: OrderPanelFragment) : OrderDeniedDialog.CallCenterCallback {
  override fun onCallCenterClick(phone: String?) {
    fragment.requireContext().dialPhone(phone)
  }
}
