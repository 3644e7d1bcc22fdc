/*
 * Mirrors the transfer settings JSON for Gson, whose @field:SerializedName keys map onto the
 * properties; every top-level field is nullable, so an absent key reads as null, not an error.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class AnalyticsTransferConfigDto(
    @field:SerializedName("host")
    val host: String?,
    @field:SerializedName("jsonSchemeVersion")
    val jsonSchemeVersion: Int?,
    @field:SerializedName("batch")
    val batch: Batch?,
    @field:SerializedName("requiredEvents")
    val requiredEvents: List<String>?,
    @field:SerializedName("eventsForWhichLocationNeeded")
    val eventsForWhichLocationNeeded: List<String>?,
    @field:SerializedName("inActiveTime")
    val inActiveTime: Int?
) {
    /**
     * Read from the nested "batch" object; only accumulationTime is declared non-nullable.
     */
    data class Batch(
        @field:SerializedName("sizeLimit")
        val sizeLimit: Int?,
        @field:SerializedName("accumulationTime")
        val accumulationTime: Int
    )
}
