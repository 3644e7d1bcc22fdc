/*
 * Suspending store keeping countries and country infos as separate wrapper lists, each inserted
 * and read back whole.
 */
package app.dao

interface CountryDao {
    suspend fun getAll(): List<CountryWrapper>

    suspend fun count(): Int

    suspend fun getAllInfos(): List<CountryInfoWrapper>

    suspend fun insertCountryInfos(countries: List<CountryInfoWrapper>): List<Long>

    suspend fun insertCountries(countries: List<CountryWrapper>): List<Long>

    suspend fun deleteAll(): Int
}
