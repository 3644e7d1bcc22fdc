/*
 * Declares country lookups: suspend loaders that can be limited to cached data, plus synchronous
 * searches and a generic filter over a supplied list. The user country defaults to cache-only,
 * unlike the list loaders.
 */
package app.interactor

import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo

interface CountryRepository {

	suspend fun getCountries(onlyFromCache: Boolean = false): List<Country>
	suspend fun getCountriesInfo(onlyFromCache: Boolean = false): List<CountryInfo?>?
	suspend fun getUserCountry(onlyFromCache: Boolean = true): Country

	fun findCountryByCityId(cityId: Int?, countries: List<Country>?): Country?
	fun findCountryByMcc(mcc: String?, countries: List<Country>?): Country?

	fun <T> filterByCountryCode(mcc: String?, countryCode: String?, list: List<T>?): List<T>?

}
