package com.priravik.priravik.feature.order

import dialog.DateTimeDialog
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class DateSelectCallback(private val fragment: OrderPanelFragment) : DateTimeDialog.Callback {
  override fun onConfirmed(start: Calendar, finish: Date?) {
    fragment.orderFlowListener.onDateChanged(finish)
    // The listener is told of the change first; the scheduled time is updated later, in a
    // coroutine.
    fragment.launch { DateSelectCoroutine(fragment, start, finish) }
  }

  override fun onCancelled() {
    fragment.orderFlowListener.onDateSelectCancelled()
  }
}
