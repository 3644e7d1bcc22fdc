package com.priravik.analytics.data.models.dto

import json.JsonName

/**
 * Both fields default to null, so an empty BatchDto carries neither meta nor events.
 */
internal data class BatchDto(
    @property:JsonName("meta")
    val meta: MetaInfoDto? = null,
    @property:JsonName("events")
    val events: List<EventDto>? = null,
)
