/*
 * Function object that passes each CreateOrderFlow it receives to the fragment's
 * updateCreateOrderButton.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.feature.order.CreateOrderFlow

class AdapterFunction (private val receiver: OrderServiceFragment) : (CreateOrderFlow) -> Unit {
  override fun invoke(flow: CreateOrderFlow)  {
    receiver.updateCreateOrderButton(flow)
  }
}
