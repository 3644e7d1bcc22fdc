/*
 * Bridges the pre-order time dialog to the fragment. Cancelling is passed to the fragment's
 * schedule controller, and confirming records the chosen date before starting selectDate.
 */
package com.priravik.priravik.feature.order_service

import app.dialog.PreOrderTimeDialog
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class ScheduleDialogListener(private val fragment: OrderServiceFragment) : PreOrderTimeDialog.Callback {
  override fun onCancelled() {
    fragment.scheduleController.onCancelled()
  }

  override fun onConfirmed(
      start: Calendar,
      date: Date?,
  ) {
    // The date may be null and is stored first, so the controller already holds it when the
    // launched coroutine runs selectDate.
    fragment.scheduleController.setScheduledDate(date)
    fragment.launch { fragment.selectDate(start, date) }
  }
}
