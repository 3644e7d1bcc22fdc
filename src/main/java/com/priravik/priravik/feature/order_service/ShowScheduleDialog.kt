/*
 * Resets the schedule, then shows the view model's date-time picker with a listener bound to this
 * fragment.
 */
package com.priravik.priravik.feature.order_service

suspend fun OrderServiceFragment.showScheduleDialog() {
    scheduleController.resetSchedule()
    viewModel.createDateTimePicker(ScheduleDialogListener(this)).show(
        childFragmentManager,
        "fragment_dialog"
    )
}
