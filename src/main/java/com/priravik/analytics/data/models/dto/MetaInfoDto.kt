/*
 * Identifies the session, the user and the user's pseudo id under the meta key; any of them may be
 * null.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class MetaInfoDto(
    @field:SerializedName("session_id") val sessionId: String?,
    @field:SerializedName("user_id") val userId: String?,
    @field:SerializedName("user_pseudo_id") val pseudoId: String?
)
