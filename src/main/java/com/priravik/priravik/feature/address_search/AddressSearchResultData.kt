/*
 * Holds one address search outcome: the found points, display and voice flags, the query, an
 * optional start position and a request id.
 */
package com.priravik.priravik.feature.address_search

import com.rallevia.core.MapPos
import com.priravik.priravik.struct.RoutePointResponse

data class AddressSearchResultData(
    val list: List<RoutePointResponse>,
    val needShowResult: Boolean,
    val voiceSearch: Boolean,
    val query: String?,
    val fromPoint: MapPos?,
    val requestId: String
)
