package com.priravik.priravik.struct

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class TicketMessagesResponse(
    @SerializedName("Flags") @get:JvmName("getFlagsValue") var flags: Flags? = null,
    @JsonAdapter(TicketFooterDeserializer::class)
    @SerializedName("Footer") @get:JvmName("getFooterValue") var footer: Footer? = null,
    @SerializedName("TicketId") @get:JvmName("getTicketIdValue") var ticketId: Int? = null,
    @SerializedName("Messages") @get:JvmName("getMessagesValue") var messages: List<TicketMessage>? = null,
) : SuccessMessageResponse() {
    fun getMessages(): List<TicketMessage>? = messages
    fun getFlags(): Flags? = flags
    fun getFooter(): Footer? = footer

    /** What the user may still do in the ticket: rate the answer, write more. */
    data class Flags(
        @SerializedName("CanRating") @get:JvmName("getCanRatingValue") var canRating: Boolean? = null,
        @SerializedName("CanComment") @get:JvmName("getCanCommentValue") var canComment: Boolean? = null,
    ) {
        fun getCanRating(): Boolean? = canRating
        fun getCanComment(): Boolean? = canComment
    }

    /** Closing note under the messages. */
    data class Footer(
        @SerializedName("Title") @get:JvmName("getTitleValue") var title: String? = null,
        @SerializedName("Text") @get:JvmName("getTextValue") var text: String? = null,
    ) {
        fun getTitle(): String? = title
        fun getText(): String? = text
    }
    fun getTicketId(): Int? = ticketId
}
