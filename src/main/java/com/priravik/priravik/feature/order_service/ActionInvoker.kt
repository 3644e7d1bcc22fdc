/*
 * Zero-argument callback that asks the fragment to refresh its payments on every call.
 */
package com.priravik.priravik.feature.order_service

class ActionInvoker (private val fragment: OrderServiceFragment) : () -> Unit {
  override fun invoke()  {
      fragment.refreshPayments()
  }
}
