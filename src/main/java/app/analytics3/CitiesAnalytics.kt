/*
 * Declares the city and country picker callbacks, including a switch that turns this tracking on
 * or off.
 */
package app.analytics3

import com.priravik.priravik.struct.City

interface CitiesAnalytics {

    fun onCountryListOpened()

    fun onCountryClosed()

    fun setCountryTracking(enabled: Boolean)

    fun onDeletedAddressSearch()

    fun onCitySelected(selectedCity: City, cityId: Int?)

    fun onCitySearch(query: String)

    fun onCitiesOpened(cityId: Int?)

}
