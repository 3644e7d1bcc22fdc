package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.Message
import com.priravik.priravik.struct.Option

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ServicesDialog(
    @SerializedName("Action") var action: String? = null,
    @SerializedName("BottomSheet") var bottomSheet: String? = null,
    @SerializedName("ButtonText") var buttonText: String? = null,
    @SerializedName("Highlighted") var highlighted: String? = null,
    @SerializedName("Important") var important: String? = null,
    @SerializedName("Active") var isActive: Boolean = false,
    @SerializedName("Enabled") var isEnabled: Boolean = false,
    @SerializedName("Visible") var isVisible: Boolean = false,
    @SerializedName("Label") var label: String? = null,
    @SerializedName("Message") var message: Message? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("Selected") var selected: Boolean = false,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") var type: String? = null,
)
