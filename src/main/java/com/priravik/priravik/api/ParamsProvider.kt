/*
 * Supplies settings, headers and query parameters; these interceptors read only queryParams.
 */
package com.priravik.priravik.api

import app.settings.ApplicationSettings

interface ParamsProvider {
    suspend fun applicationSettings(): ApplicationSettings
    val headers: Map<String, String>
    val queryParams: Map<String, String?>
}
