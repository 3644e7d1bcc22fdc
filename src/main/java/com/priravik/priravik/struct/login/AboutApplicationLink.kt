package com.priravik.priravik.struct.login

import com.google.gson.annotations.SerializedName

/**
 * A link of the About screen: its [title] and the page [url].
 */
data class AboutApplicationLink(
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Url") var url: String? = null,
)
