package com.priravik.priravik.feature.order

/**
 * Not suspending: reports the click first, then shows the date-time picker.
 */
internal fun DebouncedClickCoroutine(fragment: OrderPanelFragment) {
  fragment.orderFlowListener.onDateFieldClicked()
  fragment.orderPanelViewModel.createDateTimePicker(DateSelectCallback(fragment))
      .show(fragment.childFragmentManager, "fragment_dialog")
}
