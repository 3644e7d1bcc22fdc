/*
 * Pairs a meta block with a list of events; both default to null.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class BatchDto(
    @field:SerializedName("meta")
    val meta: MetaInfoDto? = null,
    @field:SerializedName("events")
    val events: List<EventDto>? = null,
)
