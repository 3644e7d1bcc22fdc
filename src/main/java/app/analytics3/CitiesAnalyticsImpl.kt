/*
 * Sends city and country picker events to an AnalyticsSink. One flag, true at start and changed
 * through setCountryTracking, gates every event except the deleted-address search one.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.priravik.struct.City

class CitiesAnalyticsImpl(private val analytics: AnalyticsSink) :
    CitiesAnalytics {

    private var enabled: Boolean = true

    override fun onCountryListOpened() {
        if (enabled) {
            analytics.logEvent("cCountry")
        }
    }

    override fun onCountryClosed() {
        if (enabled) {
            analytics.logEvent("bCountry")
        }
    }

    override fun setCountryTracking(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun onDeletedAddressSearch() {
        analytics.logEvent("sCityDeletedAddressSearch")
    }

    /**
     * A null cityId is sent as the text "null", because Kotlin's toString on a null value yields
     * that.
     */
    override fun onCitySelected(selectedCity: City, cityId: Int?) {
        if (enabled) {
            analytics.logEventWithParams(
                "cCity", QueryParams.withParams(
                    mutableMapOf(),
                    "id_city" to cityId.toString(),
                    "id_ccity" to selectedCity.getId().toString()
                )
            )
        }
    }

    override fun onCitySearch(query: String) {
        if (enabled) {
            // Fires only when the query is exactly one character. Typing "Par" logs once, at "P",
            // and deleting back to a single character logs again.
            if (query.length == 1) {
                analytics.logEvent("cSearchCity")
            }
        }
    }

    /**
     * The same null rule as in onCitySelected applies to the id parameter.
     */
    override fun onCitiesOpened(cityId: Int?) {
        if (enabled) {
            analytics.logEventWithParams(
                "tCitiesOpen",
                QueryParams.withParam(mutableMapOf(), "id", cityId.toString())
            )
        }
    }

}
