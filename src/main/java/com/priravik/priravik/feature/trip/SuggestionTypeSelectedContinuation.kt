/*
 * Marks a services-dialog result selected and highlighted before awaitServicesDialog; any other
 * result reaches it as null.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.status.ServicesDialog

private suspend fun suggestionTypeSelectedContinuation(
    activity: TripActivity,
    result: Any?
) {
    val s = result as? ServicesDialog
    s?.setSelected(true)
    s?.setHighlighted(true)
    activity.awaitServicesDialog(s)
}
