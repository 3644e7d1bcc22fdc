/*
 * Backs CountryStore with LocalDataSource, passing country reads and writes to its city store.
 */
package app.data

import com.priravik.priravik.struct.TariffCategory

class CommonRepositoryImpl(private val localDataSource: LocalDataSource) : CountryStore {

    override suspend fun getCountries(): List<TariffCategory> = localDataSource.getCities()

    override suspend fun saveCountries(list: List<TariffCategory>) {
        // Data is cleared first, so a save replaces what was stored instead of adding to it.
        localDataSource.clearAllData()
        localDataSource.saveCities(list)
    }

    override suspend fun clearCountries() {
        localDataSource.clearAllData()
    }
}
