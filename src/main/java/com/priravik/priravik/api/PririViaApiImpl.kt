/*
 * Wraps three lookups in a places catalog behind PlacesApi: reverse geocoding by coordinates, text
 * geocoding and autocomplete suggestions. Each public search returns null at once for a null or
 * blank key. Otherwise it builds a query-parameter map, sends a GET through the private get
 * extension and parses the body text with Gson into PririViaResponse. An empty body, a failed body
 * read or a parse error each becomes null, but a failure while executing the request itself
 * reaches the caller.
 */
package com.priravik.priravik.api

import android.content.Context
import android.location.Location
import app.data.GsonProvider
import app.pririvia.PririViaResponse
import app.ui2.LanguageHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import com.google.gson.reflect.TypeToken

class PririViaApiImpl(
    private val context: Context,
    private val httpClient: HttpClient,
    private val gson: GsonProvider
    ): PlacesApi {

    /**
     * Endpoint paths are appended with no separator, so this must keep its trailing slash.
     */
    private val baseUrl: String = "https://catalog.api.2gis.com/3.0/"
    /**
     * Sent as the fields parameter by every search, asking for each item's point and full address.
     */
    private val fields: String = "items.point,items.full_address_name"

    enum class Endpoint(val path: String) {
        ReverseGeocode("items/geocode"),
        Geocode("items"),
        Autocomplete("suggests")
    }

    /**
     * Shared by searchPlace and searchAddress: a null query becomes an empty q, results are sorted
     * by distance, and locale is added only when LanguageHandler has one.
     */
    private fun buildParams(key: String, query: String?, location: Location?): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["key"] = key
        map["q"] = query ?: ""
        map["sort"] = "distance"
        LanguageHandler.getInstance().locale?.let {
            map["locale"] = it.toString()
        }
        // Longitude comes first, so latitude 55.75 and longitude 37.61 become "37.61,55.75".
        location?.let { loc: Location ->
            map["location"] = listOf(loc.longitude.toString(), loc.latitude.toString()).joinToString(",")
        }
        map["fields"] = fields
        return map
    }

    override suspend fun searchNearby(key: String?, latitude: Double, longitude: Double): PririViaResponse? {

        val key = key?.takeIf{ it.isNotBlank() } ?: return null

        // Built by hand instead of through buildParams, so coordinates go as separate lat and lon,
        // and there is no q or sort.
        val map = mutableMapOf<String, String>()

        map["key"] = key
        map["lat"] = latitude.toString()
        map["lon"] = longitude.toString()
        map["radius"] = "50"
        map["fields"] = fields
        map["type"] = "adm_div.place,building,crossroad,gate,parking,station_entrance,station_platform"
        LanguageHandler.getInstance().locale?.let {
            map["locale"] = it.toString()
        }

        val response = httpClient.get(Endpoint.ReverseGeocode, map)

        // A failed read and a blank body both end as null before parsing. runCatching turns
        // malformed JSON into null, and fromJson may itself return null.
        return response.getOrNull()
            .takeIf{ !it.isNullOrBlank() }
            ?.let{ bodyJson ->
                runCatching {
                    val tt = ReverseGeocodeTypeToken()
                    gson.gson.fromJson<PririViaResponse?>(bodyJson, tt.type)
                }
            }
            ?.getOrNull()
    }


    override suspend fun searchPlace(key: String?, query: String?, location: Location?): PririViaResponse? {

        val key = key?.takeIf{ it.isNotBlank() } ?: return null

        val params = buildParams(key, query, location)

        return httpClient.get(Endpoint.Autocomplete, params)
            .getOrNull()
            .takeIf{ !it.isNullOrBlank() }
            ?.let{ bodyJson ->
                runCatching {
                    val tt = SuggestTypeToken()
                    gson.gson.fromJson<PririViaResponse?>(bodyJson, tt.type)
                }
            }
            ?.getOrNull()
    }

    override suspend fun searchAddress(
        key: String?,
        query: String?,
        location: Location?
    ): PririViaResponse? {

        val key = key?.takeIf{ it.isNotBlank() } ?: return null

        val params = buildParams(key, query, location)

        return httpClient.get(Endpoint.Geocode, params)
            .getOrNull()
            .takeIf{ !it.isNullOrBlank() }
            ?.let{ bodyJson ->
                runCatching {
                    val tt = GeocodeTypeToken()
                    gson.gson.fromJson<PririViaResponse?>(bodyJson, tt.type)
                }
            }
            ?.getOrNull()
    }

    // The request itself may throw; only reading the body is wrapped in a Result.
    private suspend fun HttpClient.get(endpoint: Endpoint, params: Map<String, String>): Result<String> {
        // Each entry of params becomes one query parameter on the GET.
        val builder = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            url("${baseUrl}${endpoint.path}")
            params.forEach { (k: String, v: String) ->
                parameter(k, v)
            }
        }
        val response: HttpResponse = HttpStatement(builder, this).execute()
        return runCatching {
            response.bodyAsText()
        }
    }

    /**
     * Gson's TypeToken needs a subclass to capture its type argument. All three subclasses capture
     * the same PririViaResponse type.
     */
    class ReverseGeocodeTypeToken : TypeToken<PririViaResponse>()
    class GeocodeTypeToken : TypeToken<PririViaResponse>()
    class SuggestTypeToken : TypeToken<PririViaResponse>()
}
