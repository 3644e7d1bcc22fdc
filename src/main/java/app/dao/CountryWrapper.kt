package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.Country
import com.google.gson.reflect.TypeToken

/**
 * Cached information about countries
 * @property id id of the country from a list
 */
data class CountryWrapper(
    var id: Int = 0,
    val countryJson: String? = null
) {
    /**
     * The id is the list index, not Country.id, so the same country can get a different key after
     * reordering.
     */
    companion object CountryConverter {
        /** Convert data from Country to CountryWrapper
         * @param key unique country key. Must be calculated from a list index
         * @param country data to convert
         * @param gson gson parser. If not defined - new instance will be used
         * @return converted data
         */
        fun toWrapper(key: Int, country: Country?, gson: Gson? = null): CountryWrapper? {
            return runCatching {
                // Countries without an id are never stored, though the key still comes from the
                // index.
                if (country == null || country.id == null) {
                    return@runCatching null
                }
                country.let { CountryWrapper(key, (gson ?: Gson()).toJson(it)) }
            }.getOrNull()
        }

        /** Convert data from Country to CountryWrapper
         * @return converted data
         */
        fun List<Country>?.toWrappers(): MutableList<CountryWrapper> {
            return runCatching {
                val gson = Gson()
                val result = mutableListOf<CountryWrapper>()
                // Skipped countries still use their index, so keys can have gaps, e.g. [a, no-id,
                // b] gives ids 0 and 2.
                this?.forEachIndexed { index, country ->
                    toWrapper(index, country, gson)?.let { result.add(it) }
                }
                result
            }.getOrElse {
                mutableListOf()
            }
        }

        /** Convert data from CountryWrapper into Country
         *  @param gson gson parser. If not defined - new instance will be used
         *  @return converted data
         */
        fun CountryWrapper?.toCountry(gson: Gson? = null): Country? {
            // A null wrapper or null or empty JSON returns null without parsing.
            val json = (this ?: return null).countryJson
            if (json.isNullOrEmpty()) return null
            // Malformed JSON gives null instead of an exception.
            return runCatching {
                (gson ?: Gson()).fromJson<Country>(json, object : TypeToken<Country>() {}.type)
            }.getOrNull()
        }

        /** Convert data from CountryWrapper into Country
         *  @param gson gson parser. If not defined - new instance will be used
         *  @return converted data
         */
        fun List<CountryWrapper>?.toCountries(gson: Gson? = null): MutableList<Country> {
            if (this.isNullOrEmpty()) return mutableListOf()

            return runCatching {
                val result = mutableListOf<Country>()
                // Wrappers that fail to parse are dropped, so the result may be shorter than the
                // input.
                this.forEach { card ->
                    card.toCountry(gson ?: Gson())?.let { result.add(it) }
                }
                result
            }.getOrElse { mutableListOf() }
        }
    }
}
