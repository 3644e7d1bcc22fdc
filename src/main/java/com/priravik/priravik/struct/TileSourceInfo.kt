package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TileSourceInfo(
    @SerializedName("MaxZoom") var maxZoom: String? = null,
    @SerializedName("MinZoom") var minZoom: String? = null,
    @SerializedName("StyleName") var styleName: String? = null,
    @SerializedName("TileMaxZoom") var tileMaxZoom: String? = null,
    @SerializedName("TileSize") var tileSize: String? = null,
    @SerializedName("Timestamp") var timestamp: String? = null,
    @SerializedName("Url") var url: String? = null,
)
