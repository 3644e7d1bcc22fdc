/*
 * Callbacks for tariff info clicks, opening the tariff list, confirming a selection and toggling
 * tariffs.
 */
package app.analytics3

import com.priravik.priravik.struct.Tariff

interface TariffListener {
    fun onTariffInfoClicked()
    fun onTariffsSelected(tariffList: List<Tariff>)
    fun onTariffsOpened()
    fun onTariffToggled(tariffId: Int, isWifi: Boolean, idList: List<Int>)
}
