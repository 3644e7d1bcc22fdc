package com.priravik.analytics.data.models.dto

import o7.b_2

/**
 * All fields are nullable with null defaults, so a partial location fix can be sent; the
 * annotation maps each field to its key.
 */
internal data class GeoDataDto(
    @field:b_2("lat") val lat: Double? = null,
    @field:b_2("lon") val lon: Double? = null,
    @field:b_2("radius") val radius: Float? = null,
    @field:b_2("speed") val speed: Float? = null,
    @field:b_2("mls") val mls: Double? = null,
    @field:b_2("bearing") val bearing: Float? = null
)
