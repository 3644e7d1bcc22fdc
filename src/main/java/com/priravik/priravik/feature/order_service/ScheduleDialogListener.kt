package com.priravik.priravik.feature.order_service

import app.dialog.DateTimeDialog
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class ScheduleDialogListener(private val fragment: OrderServiceFragment) : DateTimeDialog.Callback {
  override fun onCancelled() {
    fragment.scheduleController.onCancelled()
  }

  override fun onConfirmed(
      start: Calendar,
      date: Date?,
  ) {
    // The date, possibly null, goes to the controller first; selectDate then runs in a coroutine.
    fragment.scheduleController.setScheduledDate(date)
    fragment.launch { fragment.selectDate(start, date) }
  }
}
