/*
 * Opens the date and time picker only while the footer time control is enabled. A confirmed start
 * and optional cancel date go to the edit trip view model inside a coroutine launched on the
 * activity. Cancelling does nothing.
 */
package com.priravik.priravik.feature.edittrip

import app.dialog.PreOrderTimeDialog
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

internal class DateDialogCoroutine(
    private val activity: EditTripActivity
) {

    suspend operator fun invoke() {
        if (!activity.binding.footerPanel.time.isEnabled) {
            return
        }

        val dialog = activity.editTripViewModel.getDateTimePicker(object : PreOrderTimeDialog.Callback {
            override fun onCancelled() {

            }

            override fun onConfirmed(start: Calendar, canceledDate: Date?) {
                activity.launch {
                    activity.editTripViewModel.changeDate(start, canceledDate)
                }
            }
        })

        dialog.show(activity.supportFragmentManager, "fragment_dialog")
    }
}
