package app.interactor

import app.data.UserSessionStore
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo

/**
 * Countries and their phone/locale info from the session store: cached copies when
 * onlyFromCache is set, otherwise loaded from the server (the store merges the info into the
 * countries and saves both).
 */
class CountryInteractorImpl(private val authDataRepository: UserSessionStore) : CountryRepository {

    override suspend fun getCountries(onlyFromCache: Boolean): List<Country> {
        val cached = authDataRepository.getCountries()
        if (onlyFromCache && cached.isNotEmpty()) return cached
        // A failed or empty load keeps the cached list.
        return authDataRepository.loadCountries().ifEmpty { cached }
    }

    override suspend fun getCountriesInfo(onlyFromCache: Boolean): List<CountryInfo?>? =
        authDataRepository.getCountryInfos(forceUpdate = !onlyFromCache)

    /** The country of the user's city; the first known country when the city is in none. */
    override suspend fun getUserCountry(onlyFromCache: Boolean): Country {
        val countries = getCountries(onlyFromCache)
        return findCountryByCityId(authDataRepository.getUser().city?.id, countries)
            ?: countries.firstOrNull()
            ?: Country()
    }

    override fun findCountryByCityId(cityId: Int?, countries: List<Country>?): Country? {
        if (cityId == null) return null
        return countries?.firstOrNull { country -> country.cities.any { it.id == cityId } }
    }

    override fun findCountryByMcc(mcc: String?, countries: List<Country>?): Country? {
        if (mcc.isNullOrEmpty()) return null
        return countries?.firstOrNull { it.info?.mcc == mcc }
    }

    /**
     * Keeps the countries (or country infos) matching the mcc or the locale's country code; when
     * nothing matches, or neither is known, the whole list is kept.
     */
    override fun <T> filterByCountryCode(mcc: String?, countryCode: String?, list: List<T>?): List<T>? {
        if (list == null || (mcc.isNullOrEmpty() && countryCode.isNullOrEmpty())) return list
        val matching = list.filter { item ->
            when (item) {
                is Country -> (mcc != null && item.info?.mcc == mcc) ||
                    (countryCode != null && item.getCode().equals(countryCode, ignoreCase = true))
                is CountryInfo -> (mcc != null && item.mcc == mcc) ||
                    (countryCode != null && item.countryCode.equals(countryCode, ignoreCase = true))
                else -> false
            }
        }
        return matching.ifEmpty { list }
    }
}
