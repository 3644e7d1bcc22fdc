package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Joint trips found for a route and a date (GET_JOINT_TRIPS).
 */
class SearchJointTripsResponse(
    @SerializedName("Trips") var trips: List<SearchResultJointTrip>? = null,
) : SuccessMessageResponse()
