/*
 * Bottom-sheet callback in which confirming does nothing, while cancelling sets the footer order
 * control's state to 1.
 */
package com.priravik.priravik.feature.order_service

import app.hilt.fragment2.PriceDetailsBottomSheet

class ButtonCallback (private val fragment: OrderServiceFragment) : PriceDetailsBottomSheet.Callback {
  override fun onConfirm()   {
  }
  override fun onCancel()   {
      fragment.binding.footerPanel.order.state = 1
  }
}
