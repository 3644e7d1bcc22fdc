/*
 * Bundles an optional batch DTO with lists of included and excluded Long values, all null by
 * default.
 */
package com.priravik.analytics.data.models

import com.priravik.analytics.data.models.dto.BatchDto

data class BatchInfo(
    val batchDto: BatchDto? = null,
    val includedEvents: List<Long>? = null,
    val excludedEvents: List<Long>? = null,
)
