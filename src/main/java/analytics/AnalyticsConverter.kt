/*
 * Converts analytics event fields between object and stored forms: geo data to and from JSON
 * through Gson, and status to and from its integer value. Each call builds its own Gson. A blank
 * input or a parse or serialize failure gives null rather than an exception.
 */
package analytics

import com.google.gson.Gson
import com.priravik.analytics.data.entity.AnalyticsEvent
import com.google.gson.reflect.TypeToken

class AnalyticsConverter {
    class GeoDataTypeToken : TypeToken<AnalyticsEvent.GeoData>()

    fun parseGeoData(value: String?): AnalyticsEvent.GeoData? {
        if (value.isNullOrBlank()) return null
        val gson = Gson()
        return runCatching {
            gson.fromJson<AnalyticsEvent.GeoData>(value, GeoDataTypeToken().type)
        }.getOrNull()
    }

    fun serializeGeoData(value: AnalyticsEvent.GeoData?): String? {
        val gson = Gson()
        return runCatching {
            gson.toJson(value)
        }.getOrNull()
    }

    fun toStatus(value: Int?): AnalyticsEvent.Status = AnalyticsEvent.Status.fromValue(value)

    fun toStatusValue(value: AnalyticsEvent.Status?): Int? = value?.value
}
