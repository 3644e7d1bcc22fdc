/*
 * Three item kinds: country info, countries and cities.
 */
package com.priravik.priravik.feature.cities

enum class ItemType {
    COUNTRY_INFO,
    COUNTRIES,
    CITIES
}
