/*
 * Talks to the analytics server over HTTP. It builds each URL from the current config, sends a
 * JSON body made with Gson, and runs the OkHttp call synchronously inside a suspend function.
 * Every failure is logged with Timber and turned into a null or false result instead of being
 * thrown. The config is read again on each call, so a config change takes effect on the next send.
 */
package analytics.remote

import app.session.ConfigRepository
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.priravik.analytics.data.models.dto.BatchDto
import com.priravik.analytics.data.models.dto.InitAnalyticsBodyDto
import com.priravik.analytics.data.models.dto.InitAnalyticsResponseDto
import com.priravik.analytics.data.models.dto.MetaInfoDto
import timber.log.Timber
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AnalyticsSender(
    private val okHttpClient: OkHttpClient,
    private val configRepository: ConfigRepository
) {
    suspend fun sendStartEvent(pseudoUuid: String?): InitAnalyticsResponseDto? {
        return try {
            val config = configRepository.getConfig().value
            // With host "H/", scheme version 3 and app name "A", this gives
            // "H/api/v3/send_events/A/start". A missing host becomes an empty prefix, but a null
            // version or app name is formatted as the text "null".
            val url = String.format(
                "%sapi/v%s/send_events/%s/start",
                *arrayOf<Any?>(
                    config?.analyticsTransferConfig?.host ?: "",
                    config?.analyticsTransferConfig?.jsonSchemeVersion,
                    config?.appName
                )
            )
            // The user id comes from the config's udid. The pseudo id is the caller's value, which
            // may be null.
            val stringRequestBody = InitAnalyticsBodyDto(
                MetaInfoDto(null, userId = config?.udid, pseudoId = pseudoUuid),
                config?.appStartInfo?.toDto(),
            )
            val response = kotlin.runCatching {
                val newRequest = Request.Builder().url(url)
                // If serialization fails, json is null and an empty body is posted below, so the
                // request is still sent.
                val json: String? = kotlin.runCatching { Gson().toJson(stringRequestBody) }.getOrNull()
                newRequest.post((json ?: "").toRequestBody("application/json".toMediaTypeOrNull()))
                okHttpClient.newCall(newRequest.build()).execute()
            }.onFailure { Timber.e(it) }.getOrNull()
            // A failed call leaves response null, so bodyStirng is null and is parsed as an empty
            // string below.
            val bodyStirng = response?.body?.string()
            // Malformed or empty JSON makes runCatching yield null, so the caller only sees null
            // and never an exception.
            val result = kotlin.runCatching {
                Gson().fromJson<InitAnalyticsResponseDto>(
                    bodyStirng ?: "",
                    InitAnalyticsResponseType().type
                )
            }.getOrNull()
            result
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }

    /**
     * Returns true only when the server answers with status code 200. Any other code, a network
     * error or a thrown exception gives false.
     */
    suspend fun sendEventsBatch(batch: BatchDto?): Boolean {
        return try {
            val config = configRepository.getConfig().value
            val url =
                String.format(
                    "%sapi/v%s/send_events/%s",
                    *arrayOf<Any?>(
                        config?.analyticsTransferConfig?.host ?: "",
                        config?.analyticsTransferConfig?.jsonSchemeVersion,
                        config?.appName
                    )
                )
            val response = kotlin.runCatching {
                val newRequest = Request.Builder().url(url)
                // With a null batch, no post body is set, so the builder keeps its default GET
                // method.
                if (batch != null) {
                    val json: String? = kotlin.runCatching { Gson().toJson(batch) }.getOrNull()
                    newRequest.post(
                        (json ?: "").toRequestBody(
                            "application/json".toMediaTypeOrNull()
                        )
                    )

                }
                // The response is closed right away because only its status code is read
                // afterwards.
                okHttpClient.newCall(newRequest.build()).execute().also { it.close() }
            }.onFailure { Timber.e(it) }.getOrNull()
            response?.code == 200
        } catch (e: Throwable) {
            Timber.e(e)
            false
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type at runtime so that Gson can deserialize into
     * it.
     */
    private class InitAnalyticsResponseType : TypeToken<InitAnalyticsResponseDto>()
}
