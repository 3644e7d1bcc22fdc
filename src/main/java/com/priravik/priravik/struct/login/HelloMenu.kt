package com.priravik.priravik.struct.login

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class HelloMenu(
    /** Notice shown at the top of the side menu. */
    @SerializedName("HeaderNotification") var headerNotification: HeaderNotification? = null
)
