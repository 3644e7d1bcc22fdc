/*
 * Shows the tariffs panel for one tariff, giving the view model a CarrierSelectedLambda built from
 * the activity and that tariff. A null panel shows nothing.
 */
package com.priravik.priravik.feature.edittrip

import com.priravik.priravik.struct.Tariff

internal class TariffClickCoroutine(
    private val activity: EditTripActivity,
    private val tariff: Tariff
) {

    suspend operator fun invoke() {
        val viewModel = activity.tariffsViewModel
        val dialog = viewModel.getPriravikTariffsPanel(tariff, CarrierSelectedLambda(activity, tariff))

        if (dialog != null) {
            dialog.show(activity.supportFragmentManager, "fragment_dialog")
        }
    }
}
