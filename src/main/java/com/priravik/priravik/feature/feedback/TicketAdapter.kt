/*
 * Binds a list of Ticket objects to RecyclerView rows inflated from item_feedback.
 * onCreateViewHolder inflates a row, and TicketViewHolder looks up its four views once.
 * onBindViewHolder fills those views from the ticket at the given position and sends row taps to
 * the TicketClickListener with the bound Ticket. setTickets replaces the backing list and redraws
 * every row, so the adapter shows whatever list was passed last.
 */
package com.priravik.priravik.feature.feedback

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.Ticket
import com.priravik.tools.ViewExtension

class TicketAdapter(private val context: Context, private var tickets: List<Ticket>, private val listener: TicketAdapter.TicketClickListener) : RecyclerView.Adapter<TicketAdapter.TicketViewHolder>() {

    /**
     * Callers receive the Ticket object itself, not its adapter position.
     */
    interface TicketClickListener {
        fun onTicketClick(ticket: Ticket)
    }

    class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView
        val titleView: TextView
        val subtitleView: TextView
        val dateView: TextView

        /**
         * The views are found once per holder, so binding a recycled row does not search the view
         * tree again.
         */
        init {
            iconView = itemView.findViewById(R.id.icon_item_feedback) as ImageView
            titleView = itemView.findViewById(R.id.title_item_feedback) as TextView
            subtitleView = itemView.findViewById(R.id.subtitle_item_feedback) as TextView
            dateView = itemView.findViewById(R.id.date_item_feedback) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback, parent, false)

        return TicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val ticket = tickets[position]

        holder.titleView.text = ticket.title

        val subTitle = ticket.subtitle
        // A null or blank subtitle hides the view with GONE so the row collapses. The text is
        // cleared because holders are reused and would otherwise keep an earlier ticket's
        // subtitle.
        if (!subTitle.isNullOrBlank()) {
            holder.subtitleView.text = ticket.subtitle
            ViewExtension.setVisibility(holder.subtitleView, View.VISIBLE)
        } else {
            holder.subtitleView.text = ""
            ViewExtension.setVisibility(holder.subtitleView, View.GONE)
        }

        // The format string receives the ticket number, converted to a string, first and the date
        // second.
        holder.dateView.text = String.format(context.getString(R.string.date_of_creation_ticket_fmt), ticket.number.toString(), ticket.date)

        // One TypedValue is reused for both branches. resolveAttribute with resolveRefs true
        // follows references and leaves the final colour in data.
        val value = TypedValue()
        // Closed tickets get the closed icon, tinted IconLight, and the secondary text colour.
        // Every branch sets the icon, tint and both text colours, so a recycled row never keeps
        // another ticket's styling.
        if (ticket.isClosed) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_feedback_closed))
            holder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.IconLight))

            context.theme.resolveAttribute(R.attr.DarkSecondaryTextColor, value, true)
            holder.titleView.setTextColor(value.data)
            holder.subtitleView.setTextColor(value.data)
        } else {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_feedback_attention))
            // A null unreadCount counts as 0, so the tint is Accent only for a positive count: 3
            // gives Accent, while 0 or null gives IconLight.
            holder.iconView.setColorFilter(ContextCompat.getColor(context, if ((ticket.unreadCount ?: 0) > 0) R.color.Accent else R.color.IconLight))

            context.theme.resolveAttribute(R.attr.DarkPrimaryTextColor, value, true)
            holder.titleView.setTextColor(value.data)
            holder.subtitleView.setTextColor(value.data)
        }

        // The lambda captures this ticket, so a tap reports it even if the list is later replaced.
        holder.itemView.setOnClickListener({ _ -> listener.onTicketClick(ticket) })
    }

    fun setTickets(tickets: List<Ticket>) {
        this.tickets = tickets
        // Every row is rebound, because no per-item change information is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tickets.size
    }
}
