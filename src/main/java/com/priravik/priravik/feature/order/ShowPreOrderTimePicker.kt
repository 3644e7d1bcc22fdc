/*
 * Logs the time-picker click, then shows a date-time dialog whose result is handled by
 * DateSelectCallback.
 */
package com.priravik.priravik.feature.order

internal fun showPreOrderTimePicker(fragment: OrderPanelFragment) {
  fragment.orderPanelAnalytics.onTimeClick()
  fragment.viewModel.createDateTimePicker(DateSelectCallback(fragment))
      .show(fragment.childFragmentManager, "fragment_dialog")
}
