package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.PointMeta
import com.priravik.priravik.struct.route_meta.RouteMeta

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Tariff(
    @SerializedName("Active") var active: Boolean = false,
    @SerializedName("Carriers") var carriers: List<Carrier>? = null,
    @SerializedName("CommentHint") var commentHint: String? = null,
    @SerializedName("Icon") var icon: String? = null,
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("CommentRequired") var isCommentRequired: Boolean = false,
    @SerializedName("MarketPlaceMeta") var marketPlaceMeta: MarketPlaceMeta? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("PointMeta") var pointMeta: PointMeta? = null,
    @SerializedName("RouteMeta") var routeMeta: RouteMeta? = null,
    @SerializedName("Title") var title: String? = null,
)
