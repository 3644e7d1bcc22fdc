/*
 * Replaces the stored countries by clearing the table and then inserting the wrapped list,
 * reporting through the caller's ref flag whether that insert finished.
 */
package app.data

import com.priravik.priravik.struct.Country
import kotlin.jvm.internal.Ref
import app.dao.CountryWrapper

suspend fun LocalDataSourceImpl.saveCountriesBlock(
    countries: List<Country>?,
    saved: Ref.BooleanRef
) {
    try {
        getDatabase().countryDao.deleteAll()
    } catch (th: Throwable) {
        th.printStackTrace()
    }
    if (countries != null) {
        try {
            getDatabase().countryDao.insertCountries(CountryWrapper.run { countries.toWrappers() })
        } catch (th: Throwable) {
            th.printStackTrace()
            // Returning here leaves saved unchanged, so the caller keeps whatever value it set
            // before.
            return
        }
        // Set for any non-null list once the insert has completed.
        saved.element = true
    }
}
