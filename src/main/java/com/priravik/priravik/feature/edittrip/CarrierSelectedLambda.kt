package com.priravik.priravik.feature.edittrip

import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import kotlinx.coroutines.launch

// ==================== Lambda helper for carrier selection ====================

/**
 * Lambda для выбора перевозчика
 * 
 * Из onTariffClick в setTariffsAdapter: передаёт тариф и перевозчика во view model тарифов
 */
internal class CarrierSelectedLambda(
    private val activity: EditTripActivity,
    private val tariff: Tariff?
) : ((Carrier) -> Unit) {
    override fun invoke(carrier: Carrier) {
        activity.launch {
            // A null tariff passes null instead of a one-element list, while the carrier is still
            // sent.
            val tariffs = tariff?.let { listOf(it) }
            activity.tariffsViewModel.setTariffs(tariffs, carrier)
        }
    }
}
