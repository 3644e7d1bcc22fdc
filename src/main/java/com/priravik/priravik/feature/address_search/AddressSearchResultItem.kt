/*
 * Holds display values for one result row together with the RoutePointResponse it came from.
 */
package com.priravik.priravik.feature.address_search

import com.priravik.priravik.struct.RoutePointResponse

data class AddressSearchResultItem(
    val title: String,
    val subTitle: String,
    val markerColor: Int,
    val distanceFromUser: Int,
    val routePointResponse: RoutePointResponse
)
