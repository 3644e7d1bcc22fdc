/*
 * Builds one city list row from a City, using its name as title and its type as subtitle; the
 * country argument is not used.
 */
package com.priravik.priravik.feature.cities

import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import ui.adapters.CityAdapter

class CityItemFactory: CityAdapter.CityItemFactory {
    override fun createItem(country: Country, city: City, highlightedText: String): CityAdapter.CityItem {
        return CityAdapter.CityItem(source = city, title = city.name, subtitle = city.type,
            highlightedText = highlightedText)
    }
}
