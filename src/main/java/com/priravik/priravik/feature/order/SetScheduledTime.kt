/*
 * Suspending pass-through that hands the chosen start and optional end to the order view model.
 */
package com.priravik.priravik.feature.order

import java.util.Calendar
import java.util.Date

internal suspend fun setScheduledTime(fragment: OrderPanelFragment, start: Calendar, date: Date?) {
  fragment.viewModel.setScheduledTime(start, date)
}
