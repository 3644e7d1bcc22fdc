/*
 * Unmarks the item as selected and highlighted, then hands it to the activity's
 * awaitServicesDialog.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.status.ServicesDialog

private suspend fun auctionUpdateContinuation(
    activity: TripActivity,
    item: ServicesDialog
) {
    item.setSelected(false)
    item.setHighlighted(false)
    activity.awaitServicesDialog(item)
}
