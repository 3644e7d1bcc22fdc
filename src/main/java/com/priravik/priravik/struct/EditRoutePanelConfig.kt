package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class EditRoutePanelConfig(
    @SerializedName("AllowedChangedChecker") var allowedChangedChecker: String? = null,
    @SerializedName("AllowedChangedCheckerAlt") var allowedChangedCheckerAlt: String? = null,
    @SerializedName("CanChangeOptions") var canChangeOptions: Boolean = false,
    @SerializedName("City") var city: City? = null,
)
