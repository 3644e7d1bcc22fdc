/*
 * Binds one incoming chat message into the incoming layout: its text and time, a bubble background
 * picked from the message's position in a run, and the interlocutor's avatar.
 * MessageViewHolder.create builds this holder for the incoming view type. A long press on the
 * bubble copies the text through the base class's copyText.
 */
package app.chat.adapter

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat.getDrawable
import app.ui.binding.ChatMessageIncomingBinding
import com.priravik.base.R
import app.chat.ChatMessage
import app.chat.MessagePosition

class IncomingMessageViewHolder(private val binding: ChatMessageIncomingBinding) : MessageViewHolder(binding.root) {

    // region PROPERTY

    private val firstBubble by lazy { getDrawable(itemView.context, R.drawable.chat_message_incoming_first) }
    /**
     * Each bubble drawable, like firstBubble above, is loaded from resources on first use and then
     * reused by this holder on every later bind.
     */
    private val middleBubble by lazy { getDrawable(itemView.context, R.drawable.chat_message_incoming_middle) }
    private val lastBubble by lazy { getDrawable(itemView.context, R.drawable.chat_message_incoming_last) }

    // endregion

    // region BIND

    override fun bind(data: ChatMessage, interlocutorAvatar: Bitmap?) {
        binding.messageText.text = data.text
        binding.messageTime.text = data.time
        // The listener is set again on every bind so that it captures the current message and not
        // one from before recycling.
        binding.messageBubble.setOnLongClickListener { view -> onLongClick(data, view) }
        // SINGLE uses the first-bubble shape. Any other position clears the background, so no stale
        // bubble survives recycling.
        binding.messageBubble.background = when (data.position) {
            MessagePosition.FIRST, MessagePosition.SINGLE -> firstBubble
            MessagePosition.MIDDLE -> middleBubble
            MessagePosition.LAST -> lastBubble
            else -> null
        }

        // A null avatar falls back to the placeholder, so a recycled row never keeps an earlier
        // bitmap.
        if (interlocutorAvatar == null) {
            binding.interlocutorAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
        } else {
            binding.interlocutorAvatar.setImageBitmap(interlocutorAvatar)
        }
        // Only the message flagged isLastInGroup shows the avatar. GONE frees the avatar's space
        // on the other rows.
        binding.interlocutorAvatar.visibility = if (data.isLastInGroup) View.VISIBLE else View.GONE
    }

    // endregion

    // region MANAGE

    private fun onLongClick(data: ChatMessage, view: View): Boolean {
        return copyText(data.text)
    }

    // endregion

}
