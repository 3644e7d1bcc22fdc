package com.priravik.analytics.data.models.dto

import json.JsonName

/**
 * Every field is nullable because any key may be absent from the received JSON, so a caller must
 * choose a default for each missing one.
 */
internal data class AnalyticsTransferConfigDto(
    @property:JsonName("host")
    val host: String?,
    @property:JsonName("jsonSchemeVersion")
    val jsonSchemeVersion: Int?,
    @property:JsonName("batch")
    val batch: Batch?,
    @property:JsonName("requiredEvents")
    val requiredEvents: List<String>?,
    @property:JsonName("eventsForWhichLocationNeeded")
    val eventsForWhichLocationNeeded: List<String>?,
    @property:JsonName("inActiveTime")
    val inActiveTime: Int?
) {
    /**
     * accumulationTime is the one non-null field, so a batch object lacking it cannot map to this
     * class.
     */
    data class Batch(
        @property:JsonName("sizeLimit")
        val sizeLimit: Int?,
        @property:JsonName("accumulationTime")
        val accumulationTime: Int
    )
}
