/*
 * Builds a description view model for a given tariff class and carrier.
 */
package com.priravik.priravik.feature.tariffs

interface TariffDescriptionViewModelFactory {
    fun create(tariffClass: Int, carrierId: Int): TariffDescriptionViewModel
}
