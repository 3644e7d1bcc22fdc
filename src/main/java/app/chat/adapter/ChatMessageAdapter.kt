package app.chat.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatMessage

/**
 * The chat list: incoming messages (the other side's) and outgoing ones, each row bound by its
 * view holder; the other side's avatar is shown on the last message of each incoming run.
 */
class ChatMessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {

    private var messages: List<ChatMessage> = emptyList()

    /** The other side's photo; null shows the placeholder. Setting it rebinds the rows. */
    @SuppressLint("NotifyDataSetChanged")
    var interlocutorAvatar: Bitmap? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Replaces the whole list (a copy is kept, so later changes to the caller's list do not show). */
    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(list: List<ChatMessage>) {
        messages = list.toList()
        notifyDataSetChanged()
    }

    /** The message at a position, or null outside the list. */
    fun getMessage(position: Int): ChatMessage? = messages.getOrNull(position)

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int =
        if (messages[position].incoming) VIEW_TYPE_INCOMING else VIEW_TYPE_OUTGOING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder.create(parent, viewType)

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position], interlocutorAvatar)
    }

    private companion object {
        /** The view type MessageViewHolder.create inflates the incoming layout for. */
        const val VIEW_TYPE_INCOMING = 1
        const val VIEW_TYPE_OUTGOING = 0
    }
}
