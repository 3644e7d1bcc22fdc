/*
 * Binds one outgoing chat message into the outgoing layout: its text, its time and a bubble
 * background chosen from the message's position in a run. A long press on the bubble copies the
 * text through the base class's copyText. Unlike the incoming row, this row shows no avatar.
 */
package app.chat.adapter

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat.getDrawable
import app.ui.binding.ChatMessageOutgoingBinding
import com.priravik.base.R
import app.chat.ChatMessage
import app.chat.MessagePosition

class OutgoingMessageViewHolder(private val binding: ChatMessageOutgoingBinding) : MessageViewHolder(binding.root) {

    // region PROPERTY

    private val firstBubble by lazy { getDrawable(itemView.context, R.drawable.chat_message_outgoing_first) }
    /**
     * Like firstBubble above, each bubble drawable is loaded on first use and then kept for this
     * holder's later binds.
     */
    private val middleBubble by lazy { getDrawable(itemView.context, R.drawable.chat_message_outgoing_middle) }
    private val lastBubble by lazy { getDrawable(itemView.context, R.drawable.chat_message_outgoing_last) }

    // endregion

    // region BIND

    override fun bind(data: ChatMessage, interlocutorAvatar: Bitmap?) {
        // interlocutorAvatar is ignored, because outgoing rows have no avatar view to fill.
        binding.messageText.text = data.text
        binding.messageTime.text = data.time
        // The listener is replaced on every bind, so it always copies the message bound most
        // recently.
        binding.messageBubble.setOnLongClickListener { view -> onLongClick(data, view) }
        // SINGLE shares the first-bubble shape. An unmatched position clears the background rather
        // than keeping an old one.
        binding.messageBubble.background = when (data.position) {
            MessagePosition.FIRST, MessagePosition.SINGLE -> firstBubble
            MessagePosition.MIDDLE -> middleBubble
            MessagePosition.LAST -> lastBubble
            else -> null
        }
    }

    // endregion

    // region MANAGE

    private fun onLongClick(data: ChatMessage, view: View): Boolean {
        return copyText(data.text)
    }

    // endregion

}
