package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Plate(
    @SerializedName("Pieces") var pieces: String? = null,
)
