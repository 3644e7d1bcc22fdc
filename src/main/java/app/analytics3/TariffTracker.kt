/*
 * Sends tariff-screen callbacks to the analytics sink. Confirmation and toggle events are filtered
 * by list contents before anything is logged.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.google.gson.Gson
import com.priravik.priravik.struct.Tariff

class TariffTracker(private val analytics: AnalyticsSink) : TariffListener {

    override fun onTariffInfoClicked() {
        analytics.logEvent("bTariffInfo")
    }

    /**
     * An empty selection logs nothing. Otherwise the tariff ids are serialized by Gson as one JSON
     * array string.
     */
    override fun onTariffsSelected(tariffList: List<Tariff>) {
        if (tariffList.isNotEmpty()) {
            analytics.logEventParam(
                "bTariffOk",
                "id_tariff",
                Gson().toJson(tariffList.map { it.id })
            )
        }
    }

    override fun onTariffsOpened() {
        analytics.logEvent("tTariffsOpen")
    }

    override fun onTariffToggled(tariffId: Int, isWifi: Boolean, idList: List<Int>) {
        // When isWifi is false, logs cTariff only if idList holds exactly one id. When isWifi is
        // true and the list is non-empty, logs cTariffMulti with st "1" if tariffId is in idList;
        // for example, toggling 4 with [2,4] gives st=1. Every other combination logs nothing.
        if (!isWifi && idList.size == 1) {
            analytics.logEventParam("cTariff", "tp", tariffId.toString())
        } else if (idList.isNotEmpty() && isWifi) {
            analytics.logEventWithParams(
                "cTariffMulti",
                QueryParams.withParams(
                    LinkedHashMap(),
                    "tp" to tariffId.toString(),
                    "st" to if (idList.contains(tariffId)) "1" else "0"
                )
            )
        }
    }
}
