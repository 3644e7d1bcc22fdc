package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TileSourceInfo(
    @SerializedName("MaxZoom") var maxZoom: Int? = null,
    @SerializedName("MinZoom") var minZoom: Int? = null,
    @SerializedName("StyleName") var styleName: String? = null,
    @SerializedName("TileMaxZoom") var tileMaxZoom: Int? = null,
    @SerializedName("TileSize") var tileSize: Int? = null,
    @SerializedName("Timestamp") var timestamp: Int? = null,
    @SerializedName("Url") var url: String? = null,
)
