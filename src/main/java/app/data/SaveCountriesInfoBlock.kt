/*
 * Inserts wrapped country info records through the country DAO and sets the caller's ref flag once
 * that insert completes; a null list leaves the flag alone.
 */
package app.data

import com.priravik.priravik.struct.CountryInfo
import kotlin.jvm.internal.Ref
import app.dao.CountryInfoWrapper

suspend fun LocalDataSourceImpl.saveCountriesInfoBlock(
    countries: List<CountryInfo>?,
    saved: Ref.BooleanRef
) {
    try {
        getDatabase().countryDao.count()
    } catch (th: Throwable) {
        th.printStackTrace()
    }
    if (countries != null) {
        try {
            getDatabase().countryDao.insertCountryInfos(CountryInfoWrapper.run { countries.toWrappers() })
        } catch (th: Throwable) {
            th.printStackTrace()
            // An insert failure returns early and leaves the saved flag unchanged.
            return
        }
        // Set for any non-null list once the insert has completed.
        saved.element = true
    }
}
