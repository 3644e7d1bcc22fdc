/*
 * Carries the location that an event nests under geo_data.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

/**
 * Each value is nullable and is written under the short key in its annotation.
 */
data class GeoDataDto(
    @field:SerializedName("lat") val lat: Double? = null,
    @field:SerializedName("lon") val lon: Double? = null,
    @field:SerializedName("radius") val radius: Float? = null,
    @field:SerializedName("speed") val speed: Float? = null,
    @field:SerializedName("mls") val mls: Double? = null,
    @field:SerializedName("bearing") val bearing: Float? = null
)
