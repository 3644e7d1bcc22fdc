/*
 * Builds the price details bottom sheet with the Save string as its label and adds it through a
 * fragment transaction. Confirming clicks section 1 of the footer order control. Cancelling does
 * nothing.
 */
package com.priravik.priravik.feature.edittrip

import com.priravik.base.R
import app.hilt.fragment2.PriceDetailsBottomSheet

internal class ShowPriceDetailsAction(
    private val activity: EditTripActivity
) {

    operator fun invoke() {
        val dialog = activity.editTripViewModel.getPriceDetailsPanel(object : PriceDetailsBottomSheet.Listener {
            override fun onCancelled() {

            }

            override fun onConfirmed() {
                activity.binding.footerPanel.order.clickSection(1)
            }

        }, activity.getString(R.string.Save))

        // No transaction is started when the view model returns no panel.
        if (dialog != null) {
            activity.supportFragmentManager
                    .beginTransaction()
                    .add(dialog, "price_details")
                    .commit()
        }
    }
}
