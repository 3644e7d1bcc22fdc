package com.priravik.analytics.data.models.dto

import o7.b_2

/**
 * The response key is camelCase "sessionId", unlike the snake_case keys sent in requests.
 */
internal data class InitAnalyticsResponseDto(
    @field:b_2("sessionId") val sessionId: String?
)
