/*
 * Renders a ticket's conversation in a RecyclerView as message bubbles, followed by up to two
 * extra rows: a rating prompt when setRatingVisible turned it on, and a ticket-created notice
 * while no message from the other side exists. getItemCount and getItemViewType derive those extra
 * rows from the same two conditions. onBindViewHolder relies on them to cast the holder and to
 * index messages only below messages.size. Each bubble's background, margins and colours depend on
 * its own type and the previous message's type, so consecutive messages from one side are drawn as
 * a group. Rating clicks and trip status HTML go through the optional TicketMessageCallbacks.
 */
package com.priravik.priravik.feature.ticket

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.TicketMessage
import com.priravik.tools.StringExtension
import app.services.AppServices
import app.interactor.AuthInteractor
import app.ui2.AppUtils
import app.ui2.dpToPx
import app.ui2.resolveAttributeValue
import app.common.setGone
import app.common.makeVisible
import java.util.Locale

/**
 * The messages list and the rating state are read on every count, type and bind call, so a change
 * shows only after the RecyclerView rebinds.
 */
class TicketMessagesAdapter(
    private val context: Context,
    private var messages: List<TicketMessage>,
    private val callbacks: TicketMessageCallbacks?
) : RecyclerView.Adapter<TicketMessagesAdapter.ContentViewHolder>() {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value inflates a regular message row.
     */
    companion object {
        private const val TYPE_MESSAGE = 0
        private const val TYPE_RATE = 1
        private const val TYPE_SERVICE = 2
    }

    /**
     * onRateSelected receives "positive" or "negative" from the rate row; getMessageHtml supplies
     * the trip status HTML, where a null result becomes an empty string.
     */
    interface TicketMessageCallbacks {
        fun onRateSelected(option: String)
        fun getMessageHtml(message: TicketMessage): String?
    }

    // 0 - own message, 1 - received and read, 2 - received and unread
    private fun getMessageType(msg: TicketMessage): Int {
        // A null senderType counts as 0, so the message is treated as the user's own; a null
        // unread counts as read.
        if ((msg.senderType ?: 0) > 0) {
            return if ((msg.unread ?: 0) > 0) 2 else 1
        }
        return 0
    }

    private var showRating: Boolean = false
    private var ratingText: String? = null
    /**
     * Used only for the current city's region id when building trip route text.
     */
    private val cityStore: AuthInteractor = AppServices.from(context).router
    private fun setBubbleBackground(viewGroup: ViewGroup, drawable: Int) {
        viewGroup.background = ContextCompat.getDrawable(context, drawable)
    }

    /**
     * True as soon as any message has a positive senderType, meaning the other side has written;
     * the service row is shown only while this is false.
     */
    fun hasRatedMessages(): Boolean = messages.any { (it.senderType ?: 0) > 0 }
    inner class RateViewHolder(itemView: View) : ContentViewHolder(itemView) {

        val titleView = contentContainer.findViewById<TextView>(R.id.title_message)
        val positiveButton: View = contentContainer.findViewById(R.id.bPositive)
        val negativeButton: View = contentContainer.findViewById(R.id.bNegative)
        val progressBar: ProgressBar = contentContainer.findViewById(R.id.progress)

        /**
         * The buttons are hidden and the spinner shown before the callback runs, so the row cannot
         * be tapped twice; with no callbacks the UI still switches to the spinner.
         */
        private fun sendRating(option: String) {
            positiveButton.visibility = View.INVISIBLE
            negativeButton.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            callbacks?.onRateSelected(option)
        }

        init {
            positiveButton.setOnClickListener { sendRating("positive") }
            negativeButton.setOnClickListener { sendRating("negative") }
            val tvDeny = contentContainer.findViewById<TextView>(R.id.title_message)
        }

    }

    open inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentContainer: ViewGroup = itemView.findViewById(R.id.content_message)

    }

    inner class ServiceMessageViewHolder(itemView: View) : ContentViewHolder(itemView) {
        val textView: TextView = contentContainer.findViewById(R.id.text)
    }

    inner class MessageViewHolder(itemView: View) : ContentViewHolder(itemView) {
        val titleView: TextView
        val nameView: TextView
        val dateView: TextView
        val ratingView: ImageView
        val tripPanel: View
        val routeView: TextView
        val statusView: TextView
        val dateTimeView: TextView

        init {
            titleView = contentContainer.findViewById(R.id.title_message)
            nameView = contentContainer.findViewById(R.id.name)
            dateView = contentContainer.findViewById(R.id.date_message)
            // Looked up on the whole row rather than the bubble container, so the rating icon
            // lives outside the bubble layout.
            ratingView = itemView.findViewById(R.id.rating_message)
            tripPanel = contentContainer.findViewById(R.id.attached_trip)
            routeView = tripPanel.findViewById(R.id.route)
            statusView = tripPanel.findViewById(R.id.status)
            dateTimeView = tripPanel.findViewById(R.id.date_time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return when (viewType) {
            TYPE_RATE -> {
                val ivDeny = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_message_rate, parent, false
                )
                RateViewHolder(ivDeny)
            }
            TYPE_SERVICE -> {
                val vms = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_service_message, parent, false
                )
                ServiceMessageViewHolder(vms)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_message, parent, false
                )
                MessageViewHolder(itemView)
            }
        }
    }

    /**
     * Example: 3 messages that all have senderType 0, with rating shown, give 3 + 1 + 1 = 5 rows;
     * once a received message exists the service row drops out; an empty list with rating shown
     * gives one rate row.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (showRating) {
            count++
        }
        if (!messages.isEmpty() && !hasRatedMessages()) {
            count++
        }
        return messages.size + count
    }

    /**
     * Only stores the flag and text; count and bind read them later.
     */
    fun setRatingVisible(ratingVisible: Boolean, ratingText: String?) {
        showRating = ratingVisible
        this.ratingText = ratingText
    }

    override fun getItemViewType(position: Int): Int {
        // The rate row takes the first slot after the messages; with no received message, the
        // service row follows it at messages.size + 1.
        if (position == messages.size && showRating) {
            return TYPE_RATE
        }
        // Given the counts from getItemCount, TYPE_MESSAGE comes back only for positions below
        // messages.size, which onBindViewHolder depends on when indexing messages.
        return if (position >= messages.size && !hasRatedMessages()) {
            TYPE_SERVICE
        } else TYPE_MESSAGE
    }

    /**
     * Replaces the list reference without notifying; item count and row types follow it on the
     * next bind.
     */
    fun setMessages(messages: List<TicketMessage>) {
        this.messages = messages
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {

        // The extra rows return early so the code below handles only real messages; each cast
        // matches what onCreateViewHolder built for the same type.
        if (getItemViewType(position) == TYPE_SERVICE) {
            val vms = holder as ServiceMessageViewHolder
            if (!hasRatedMessages()) {
                vms.textView.text = StringExtension.fromHtml(context.getString(R.string.ticket_was_created))
            }
            return
        }

        if (getItemViewType(position) == TYPE_RATE) {
            val rvh = holder as RateViewHolder
            // Reset on every bind so a row recycled after a tap shows its buttons again instead of
            // the spinner.
            rvh.progressBar.visibility = View.GONE
            rvh.positiveButton.visibility = View.VISIBLE
            rvh.negativeButton.visibility = View.VISIBLE
            rvh.titleView.text = ratingText
            return
        }

        // Null for the first message; the upper-bound check guards the index.
        val prevMsg = if (position - 1 >= messages.size || position < 1) null else messages[position - 1]
        val curMsg = messages[position]
        holder as MessageViewHolder
        // True when the previous message has the same type or both are received, read or unread:
        // an unread (2) after a read (1) gives true, so a zero top margin and the _next
        // background; an own message (0) after a received one gets 8dp and the full bubble.
        val alignHorizontal = prevMsg != null &&
                (prevMsg.let { getMessageType(it) } == getMessageType(curMsg)
                        || ((prevMsg.let { getMessageType(it) } == 1
                        || prevMsg.let { getMessageType(it) } == 2)
                        && (curMsg.let { getMessageType(it) } == 1
                        || curMsg.let { getMessageType(it) } == 2))
                        )
        // Null or blank text hides the title, and the text is cleared so no stale content stays on
        // a recycled view.
        if (curMsg.text?.isBlank() != false) {
            holder.titleView.text = ""
            holder.titleView.setGone()
        } else {
            holder.titleView.text = curMsg.text
            holder.titleView.makeVisible()
        }
        // Sender names show only on received messages with a non-blank name; own messages always
        // hide it.
        if (curMsg.let { getMessageType(it) } != 0) {
            if (curMsg.senderName?.isNotBlank() != true) {
                holder.nameView.text = ""
                holder.nameView.setGone()
            } else {
                holder.nameView.text = curMsg.senderName
                holder.nameView.makeVisible()
            }
        } else {
            holder.nameView.text = ""
            holder.nameView.setGone()
        }
        holder.dateView.text = curMsg.date
        // Any non-null tripId shows the trip panel; the status falls back to an empty string when
        // callbacks are missing or return null.
        if (curMsg.tripId != null) {
            holder.tripPanel.visibility = View.VISIBLE
            holder.routeView.text = AppUtils.buildRouteText(
                cityStore.getCity()?.region?.id,
                curMsg.route
            )
            holder.statusView.text = StringExtension.fromHtml(callbacks?.getMessageHtml(curMsg) ?: "")
            holder.dateTimeView.text = curMsg.tripDate
        } else {
            holder.tripPanel.visibility = View.GONE
        }
        // Matching ignores case; null or any other value hides the icon.
        when (curMsg.rating?.lowercase(Locale.ROOT)) {
            "positive" -> {
                holder.ratingView.setImageResource(R.drawable.ic_thumb_up)
                holder.ratingView.clearColorFilter()
                holder.ratingView.visibility = View.VISIBLE
            }
            "negative" -> {
                holder.ratingView.setImageResource(R.drawable.ic_thumb_down)
                // The filter is set here and cleared in the positive branch, so a recycled view
                // does not keep it on a thumb-up icon.
                holder.ratingView.setColorFilter(context.resolveAttributeValue(R.attr.AccentColor))
                holder.ratingView.visibility = View.VISIBLE
            }
            else -> holder.ratingView.visibility = View.GONE
        }
        // New params on each bind replace all rules from the previous item, so a recycled view
        // cannot keep an old alignment.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Only a senderType of exactly 1 aligns to start; 0, null and any other value align to
        // end, whereas getMessageType treats every positive value as received.
        params.addRule(if (curMsg.senderType == 1) RelativeLayout.ALIGN_PARENT_START else RelativeLayout.ALIGN_PARENT_END)
        params.topMargin = if (alignHorizontal) 0 else context.dpToPx(8)
        // Any non-null rating adds 4dp below, even a value that left the icon hidden.
        params.bottomMargin = if (curMsg.rating == null) 0 else context.dpToPx(4)
        // Only a senderType of exactly 0 gets no end margin; null gets 4dp.
        params.marginEnd = (if (curMsg.senderType == 0) 0 else context.dpToPx(4))
        holder.contentContainer.layoutParams = params
        // Types 0 and 1 share the read colours and differ only in background; type 2 uses the
        // unread colour set.
        when (curMsg.let { getMessageType(it) }) {
            0 -> {
                setBubbleBackground(
                    holder.contentContainer,
                    if (alignHorizontal) R.drawable.chatbox_my_next else R.drawable.chatbox_my
                )
                holder.titleView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageTitleColor))
                holder.nameView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageSubTitleColor))
                holder.dateView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageSubTitleColor))
            }
            1 -> {
                setBubbleBackground(
                    holder.contentContainer,
                    if (alignHorizontal) R.drawable.chatbox_received_read_next else R.drawable.chatbox_received_read
                )
                holder.titleView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageTitleColor))
                holder.nameView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageSubTitleColor))
                holder.dateView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageSubTitleColor))
            }
            2 -> {
                setBubbleBackground(
                    holder.contentContainer,
                    if (alignHorizontal) R.drawable.chatbox_received_next else R.drawable.chatbox_received
                )
                holder.titleView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageTitleColorUnread))
                holder.nameView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageSubTitleColorUnread))
                holder.dateView.setTextColor(ContextCompat.getColor(holder.contentContainer.context, R.color.MessageSubTitleColorUnread))
            }
        }
        // Runs after the text is set, on every bind, turning web addresses in the message body
        // into links.
        Linkify.addLinks(holder.titleView, Linkify.WEB_URLS)
    }
}
