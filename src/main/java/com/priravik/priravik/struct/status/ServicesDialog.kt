package com.priravik.priravik.struct.status

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.Message
import com.priravik.priravik.struct.Option

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ServicesDialog(
    @SerializedName("Action") var action: String? = null,
    @SerializedName("BottomSheet") var bottomSheet: Boolean? = null,
    @SerializedName("ButtonText") var buttonText: String? = null,
    @SerializedName("Highlighted") @set:JvmName("setHighlightedValue") var highlighted: Boolean = false,
    @SerializedName("Important") var important: Boolean? = null,
    @SerializedName("Active") var isActive: Boolean = false,
    @SerializedName("Enabled") var isEnabled: Boolean = false,
    @SerializedName("Visible") var isVisible: Boolean = false,
    /** String resource of the button label when the app builds the dialog itself. */
    @SerializedName("Label") var label: Int? = null,
    @SerializedName("Message") var message: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("Selected") @set:JvmName("setSelectedValue") var selected: Boolean = false,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") var type: String? = null,
) {
    /** The button's label: its text, else the dialog's title. */
    fun getButtonText(context: Context): String? = buttonText?.takeIf { it.isNotBlank() } ?: label?.let(context::getString) ?: title

    fun getTitle(context: Context): String? = title ?: label?.let(context::getString)

    /** Spoken description of the button. */
    fun describe(context: Context): String? = listOfNotNull(getTitle(context), subtitle).joinToString(", ").ifBlank { null }

    /** App-side flag (not from the server): true until the dialog has been shown once. */
    @Transient @set:JvmName("setFirstShowValue") var isFirstShow: Boolean = true

    /** App-side flag (not from the server): the dialog arrived in a socket message. */
    @Transient @set:JvmName("setFromMessageValue") var isFromMessage: Boolean = false

    fun setFirstShow(firstShow: Boolean) {
        isFirstShow = firstShow
    }

    fun setFromMessage(fromMessage: Boolean) {
        isFromMessage = fromMessage
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }
}
