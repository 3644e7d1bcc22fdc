/*
 * Holds the session id that initialization returns, read from the sessionId key.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class InitAnalyticsResponseDto(
    @field:SerializedName("sessionId") val sessionId: String?
)
