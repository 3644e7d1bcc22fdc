/*
 * Finds a City: the current one, one by place and coordinates, or one by city or place id within
 * given countries.
 */
package app.interactor

import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country

/**
 * Looks up cities.
 */
interface CityResolver {
    suspend fun getCurrentCity(): City?
    suspend fun findCityByLocation(placeId: Int?, latitude: Double?, longitude: Double?): City?
    fun findCityById(cityId: Int?, countries: List<Country>?): City?
    fun findCityByPlace(placeId: Int?, countries: List<Country>?): City?
}
