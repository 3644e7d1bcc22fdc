package com.priravik.analytics.data.models.dto

import o7.b_2

/**
 * Keys are snake_case, while the init response reads "sessionId"; all three values may be null.
 */
internal data class MetaInfoDto(
    @field:b_2("session_id") val sessionId: String?,
    @field:b_2("user_id") val userId: String?,
    @field:b_2("user_pseudo_id") val pseudoId: String?
)
