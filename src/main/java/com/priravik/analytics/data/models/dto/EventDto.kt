/*
 * Holds one analytics event as a JSON object, with its ids, locale, name, offset, parameter string
 * and optional nested geo_data.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class EventDto(
    @field:SerializedName("id_login") val idLogin: Int? = null,
    @field:SerializedName("id_base") val idBase: Int? = null,
    @field:SerializedName("locale") val locale: String? = null,

    @field:SerializedName("event_offset") val eventOffset: Int? = null,
    @field:SerializedName("event_name") val eventName: String? = null,
    @field:SerializedName("event_params") val eventParams: String? = null,

    @field:SerializedName("geo_data") val geoData: GeoDataDto? = null
)
