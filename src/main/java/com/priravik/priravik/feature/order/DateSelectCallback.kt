/*
 * Routes the pre-order time dialog's result: both outcomes are logged to analytics, and only
 * confirmation launches the scheduled-time update.
 */
package com.priravik.priravik.feature.order

import app.dialog.PreOrderTimeDialog
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class DateSelectCallback(private val fragment: OrderPanelFragment) : PreOrderTimeDialog.Callback {
  /**
   * A null finish is passed on unchanged.
   */
  override fun onConfirmed(start: Calendar, finish: Date?) {
    fragment.orderPanelAnalytics.onTimeSelected(finish)
    fragment.launch { setScheduledTime(fragment, start, finish) }
  }

  override fun onCancelled() {
    fragment.orderPanelAnalytics.onTimeNo()
  }
}
