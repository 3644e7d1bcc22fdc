/*
 * Serves as the shared base for chat message rows, with a factory that picks the row type from the
 * view type. create inflates either the incoming or the outgoing binding and wraps it in the
 * matching subclass. Each subclass fills the row in bind, and its long-press handler calls
 * copyText, which puts the text on the clipboard and shows a toast.
 */
package app.chat.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getSystemService
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChatMessageIncomingBinding
import app.ui.binding.ChatMessageOutgoingBinding
import app.ui.misc.ToastUtils
import app.ui2.ContextUtils
import com.priravik.base.R
import timber.log.Timber
import app.chat.ChatMessage

abstract class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // region PROPERTY

    private val avatarSizePx by lazy {
        ContextUtils.dpToPx(itemView.context, 16).toFloat()
    }

    // endregion

    // region BIND

    abstract fun bind(data: ChatMessage, interlocutorAvatar: Bitmap?)

    // endregion

    // region MANAGE

    protected fun copyText(text: String): Boolean {
        // Any exception from the clipboard or toast is logged and turns into false. Otherwise the
        // result is true, so the long press counts as handled.
        return runCatching {
            val clipboard = getSystemService(itemView.context, ClipboardManager::class.java)
            clipboard?.setPrimaryClip(ClipData.newPlainText("text", text))
            ToastUtils.show(itemView.context, R.string.copied_text, false)
        }.onFailure { Timber.e(it) }.isSuccess
    }

    // endregion

    // region CREATE

    companion object
    {
        private const val SENDER_INTERLOCUTOR = 1

        fun create(parent: ViewGroup, viewType: Int): MessageViewHolder {
            // Only view type 1 selects the incoming layout. Every other value, including 0 and
            // negatives, gives an outgoing holder.
            return if (viewType == SENDER_INTERLOCUTOR) {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                val binding = ChatMessageIncomingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IncomingMessageViewHolder(binding)
            } else {
                val binding = ChatMessageOutgoingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OutgoingMessageViewHolder(binding)
            }
        }
    }

    // endregion

}
