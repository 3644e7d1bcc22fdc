package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TicketMessagesResponse(
    @SerializedName("Flags") @get:JvmName("getFlagsValue") var flags: String? = null,
    @SerializedName("Footer") @get:JvmName("getFooterValue") var footer: String? = null,
    @SerializedName("TicketId") @get:JvmName("getTicketIdValue") var ticketId: Int? = null,
    @SerializedName("Messages") @get:JvmName("getMessagesValue") var messages: List<TicketMessage>? = null,
) : SuccessMessageResponse() {
    fun getMessages(): List<TicketMessage>? = messages
    fun getFlags(): String? = flags
    fun getFooter(): String? = footer
    fun getTicketId(): Int? = ticketId
}
