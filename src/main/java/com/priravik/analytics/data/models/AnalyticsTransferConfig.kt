/*
 * Holds the analytics transfer settings with no nullable fields. It is built from a nullable DTO,
 * where each missing value becomes an empty string, zero or an empty list, so callers never check
 * for null.
 */
package com.priravik.analytics.data.models

import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto

data class AnalyticsTransferConfig(
    val host: String,
    val jsonSchemeVersion: Int,
    val batch: BatchConfig,
    val requiredEvents: List<String>,
    val eventsForWhichLocationNeeded: List<String>,
    val inActiveTime: Int
) {

    companion object {
        val EMPTY = AnalyticsTransferConfig(
            host = "",
            jsonSchemeVersion = 0,
            batch = BatchConfig(0, 0),
            requiredEvents = emptyList(),
            eventsForWhichLocationNeeded = emptyList(),
            inActiveTime = 0
        )

        /**
         * Null entries inside both event lists are dropped. A null DTO gives a value equal to
         * EMPTY, because every field falls back to the same default.
         */
        fun fromDto(dtoConfig: AnalyticsTransferConfigDto?): AnalyticsTransferConfig{
            return AnalyticsTransferConfig(
                host = dtoConfig?.host ?: "",
                jsonSchemeVersion = dtoConfig?.jsonSchemeVersion ?: 0,
                batch = BatchConfig(
                    dtoConfig?.batch?.sizeLimit ?: 0,
                    dtoConfig?.batch?.accumulationTime ?: 0
                ),
                requiredEvents = dtoConfig?.requiredEvents?.filterNotNull() ?: emptyList(),
                eventsForWhichLocationNeeded = dtoConfig?.eventsForWhichLocationNeeded?.filterNotNull() ?: emptyList(),
                inActiveTime = dtoConfig?.inActiveTime ?: 0
            )
        }
    }

    /**
     * A missing DTO batch gives 0 for both limits.
     */
    data class BatchConfig(
        val sizeLimit: Int,
        val accumulationTime: Int
    )
}
