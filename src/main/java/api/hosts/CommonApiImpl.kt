/*
 * Sends a ping request to the given server on the IO dispatcher. The request carries the current
 * and target cities as query parameters, followed by the mcc and the provider's shared query
 * parameters. Any failure while building or executing the request gives null instead of throwing.
 */
package api.hosts

import android.content.Context

import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.api.ParamsProvider
import com.priravik.priravik.struct.City

import debug.DebugManager
import app.ui2.DeviceIdProvider

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonApiImpl(
    private val context: Context,
    private val httpClient: HttpClient,
    private val paramsProvider: ParamsProvider,
    private val debugManager: DebugManager
) : CommonApi {
    override suspend fun ping(server: String, oldCity: City?, newCity: City?): HttpResponse? =
        withContext(Dispatchers.IO) {
            // runCatching with getOrNull turns any exception thrown here, network errors included,
            // into a null result.
            kotlin.runCatching {
                httpClient.prepareRequest {
                    url(server + ApiAction.PING.action)
                    // Negative city ids are left out, so id -1 sends no currentCityId, while id 0
                    // is sent as "0".
                    oldCity?.takeIf { it.id >= 0 }?.let { parameter("currentCityId", it.id.toString()) }
                    // Null or blank datacenter guids are left out rather than sent empty.
                    oldCity?.datacenterGuid?.takeIf { it.isNotBlank() }
                        ?.let { parameter("currentDatacenterGuid", it) }
                    // The target city follows the same id and guid rules as the current city.
                    newCity?.takeIf { it.id >= 0 }?.let { parameter("targetCityId", it.id.toString()) }
                    newCity?.datacenterGuid?.takeIf { it.isNotBlank() }
                        ?.let { parameter("targetDatacenterGuid", it) }
                    // A new DeviceIdProvider is built on every call to read the mcc.
                    parameter("mcc", DeviceIdProvider(context, debugManager).getMcc())
                    // Provider parameters are added last, after the city and mcc parameters.
                    for ((key, value) in paramsProvider.queryParams) {
                        parameter(key, value)
                    }
                }.execute()
            }.getOrNull()
        }

}
