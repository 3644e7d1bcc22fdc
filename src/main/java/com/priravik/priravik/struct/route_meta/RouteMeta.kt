package com.priravik.priravik.struct.route_meta

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class RouteMeta(
    @SerializedName("Points") var points: List<PointMeta>? = null,
    @SerializedName("MaxPoints") var maxPoints: Int? = null,
    @SerializedName("PointsCount") var pointsCount: Int? = null,
) {
    val pointMetas: List<PointMeta>?
        get() = points
}
