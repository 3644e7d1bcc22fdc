package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class CancelReasonsResponse(
    @SerializedName("Header") var header: Header? = null,
    @SerializedName("Reasons") var reasons: List<KeyValue>? = null,
) : SuccessMessageResponse() {
    /** Top of the cancel panel: an icon, a title and a subtitle, and its kind. */
    data class Header(
        @SerializedName("IconUrl") var iconUrl: String? = null,
        @SerializedName("Title") var title: String? = null,
        @SerializedName("Subtitle") var subtitle: String? = null,
        @SerializedName("Type") var type: String? = null,
    )
}
