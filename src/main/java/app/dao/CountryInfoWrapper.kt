package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.CountryInfo
import com.google.gson.reflect.TypeToken

/**
 * Cached information about countries
 * @property id id of the country from a list
 */
data class CountryInfoWrapper(
    var id: Int = 0,
    val countryInfoJson: String? = null
) {
    /**
     * The id is the list index, not a country field, so reordering the source list changes keys.
     */
    companion object CountryInfoConverter {
        /** Convert data from CountryInfo to CountryInfoWrapper
         * @param key unique country key. Must be calculated from a list index
         * @param countryInfo data to convert
         * @param gson gson parser. If not defined - new instance will be used
         * @return converted data
         */
        fun toWrapper(key: Int, countryInfo: CountryInfo?, gson: Gson? = null): CountryInfoWrapper? {
            return runCatching {
                // A null info gives null; a serialization failure also gives null instead of
                // throwing.
                countryInfo?.let { CountryInfoWrapper(key, (gson ?: Gson()).toJson(it)) }
            }.getOrNull()
        }

        /** Convert data from CountryInfo to CountryInfoWrapper
         * @return converted data
         */
        fun List<CountryInfo>?.toWrappers(): MutableList<CountryInfoWrapper> {
            return runCatching {
                // One Gson instance is shared across the whole list.
                val gson = Gson()
                val result = mutableListOf<CountryInfoWrapper>()
                // Null items are skipped but still consume their index, so keys can have gaps,
                // e.g. [a, null, b] gives ids 0 and 2.
                this?.forEachIndexed { index, countryInfo ->
                    toWrapper(index, countryInfo, gson)?.let { result.add(it) }
                }
                result
            }.getOrElse {
                mutableListOf()
            }
        }

        /** Convert data from CountryInfoWrapper into CountryInfo
         *  @param gson gson parser. If not defined - new instance will be used
         *  @return converted data
         */
        fun CountryInfoWrapper?.toCountryInfo(gson: Gson? = null): CountryInfo? {
            // A null wrapper or null or empty JSON returns null without parsing.
            val json = (this ?: return null).countryInfoJson
            if (json.isNullOrEmpty()) return null
            // Malformed JSON gives null instead of an exception.
            return runCatching {
                (gson ?: Gson()).fromJson<CountryInfo>(json, object : TypeToken<CountryInfo>() {}.type)
            }.getOrNull()
        }

        /** Convert data from CountryInfoWrapper into CountryInfo
         *  @param gson gson parser. If not defined - new instance will be used
         *  @return converted data
         */
        fun List<CountryInfoWrapper>?.toCountryInfos(gson: Gson? = null): MutableList<CountryInfo> {
            if (this.isNullOrEmpty()) return mutableListOf()

            return runCatching {
                val result = mutableListOf<CountryInfo>()
                // Items that fail to parse are dropped, so the output may be shorter than the
                // input.
                this.forEach { card ->
                    card.toCountryInfo(gson ?: Gson())?.let { result.add(it) }
                }
                result
            }.getOrElse { mutableListOf() }
        }
    }
}
