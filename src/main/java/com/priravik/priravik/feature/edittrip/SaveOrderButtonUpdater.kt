/*
 * Exposes an activity method as a one-argument function value over CreateOrderFlow, bound to the
 * given receiver.
 */
package com.priravik.priravik.feature.edittrip

import com.priravik.priravik.feature.order.CreateOrderFlow
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to EditTripActivity.updateSaveOrderButton
internal class SaveOrderButtonUpdater(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    EditTripActivity::class.java,
    "updateSaveOrderButton",
    "updateSaveOrderButton(Lcom/priravik/priravik/feature/order/CreateOrderFlow;)V",
    0
), Function1<CreateOrderFlow, Any?> {

  /**
   * The receiver must be an EditTripActivity, or the cast throws ClassCastException.
   */
  override fun invoke(tripMode: CreateOrderFlow) {
    (boundReceiver as EditTripActivity).updateModeUi(tripMode)
  }
}
