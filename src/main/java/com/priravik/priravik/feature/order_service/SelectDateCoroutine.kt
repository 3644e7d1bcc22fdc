/*
 * Passes the selected calendar and the picked date, which may be null, to the view model.
 */
package com.priravik.priravik.feature.order_service

import java.util.Calendar
import java.util.Date

internal suspend fun OrderServiceFragment.selectDateCoroutine(selected: Calendar, picked: Date?) {
    viewModel.onDateSelected(selected, picked)
}
