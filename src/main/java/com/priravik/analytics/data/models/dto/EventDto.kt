package com.priravik.analytics.data.models.dto

import o7.b_2

/**
 * Every field defaults to null, so an event can be built with only the values at hand; the
 * annotation carries each wire key.
 */
internal data class EventDto(
    @field:b_2("id_login") val idLogin: Int? = null,
    @field:b_2("id_base") val idBase: Int? = null,
    @field:b_2("locale") val locale: String? = null,

    @field:b_2("event_offset") val eventOffset: Int? = null,
    @field:b_2("event_name") val eventName: String? = null,
    @field:b_2("event_params") val eventParams: String? = null,

    @field:b_2("geo_data") val geoData: GeoDataDto? = null
)
