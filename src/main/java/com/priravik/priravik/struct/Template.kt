package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.Status

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Template(
    @SerializedName("Address") var address: String? = null,
    @SerializedName("Color") var color: String? = null,
    @SerializedName("Comment") var comment: String? = null,
    @SerializedName("ExtraFields") var extraFields: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("Position") var position: Int? = null,
    @SerializedName("RoutePoints") var routePoints: List<RoutePoint>? = null,
    @SerializedName("Status") var status: Status? = null,
    @SerializedName("TariffIds") var tariffIds: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") var type: String? = null,
)
