/*
 * Builds a CarriersPanelViewModel from tariff ids and a calculate flag.
 */
package app.tariffs

interface CarriersPanelViewModelFactory {
    fun create(selectedTariffIds: List<Int>, canCalculate: Boolean): CarriersPanelViewModel
}
