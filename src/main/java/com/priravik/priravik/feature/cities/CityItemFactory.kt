package com.priravik.priravik.feature.cities

import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import adapters.CityItems

/**
 * Maps a city to a list item; the country argument is not used and highlightedText passes through
 * unchanged.
 */
class CityItemFactory: CityItems.Factory {
    override fun createItem(country: Country, city: City, highlightedText: String): CityItems.Item {
        return CityItems.Item(city = city, name = city.name, type = city.type,
            highlightedText = highlightedText)
    }
}
