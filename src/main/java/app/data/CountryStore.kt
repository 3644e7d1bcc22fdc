/*
 * Declares suspend operations that read, replace and clear a TariffCategory list.
 */
package app.data

import com.priravik.priravik.struct.TariffCategory

interface CountryStore {
    suspend fun getCountries(): List<TariffCategory>
    suspend fun saveCountries(list: List<TariffCategory>)
    suspend fun clearCountries()
}
