/*
 * Routes price panel results into the trip activity: a chosen price goes to the view model's
 * sharePrice, and messages go to showMessage.
 */
package com.priravik.priravik.feature.trip

import app.pricepanel.PricePanelDialog

/** Callback for price panel interactions */
internal class PriceSelectionListener(private val activity: TripActivity) : PricePanelDialog.ResultListener {
    override fun onPriceSelected(price: String) {
        activity.tripViewModel.sharePrice(price, activity)
    }

    override fun onMessage(message: String) {
        activity.showMessage(message)
    }
}
