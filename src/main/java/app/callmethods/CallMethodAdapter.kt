/*
 * Shows a list of call methods followed by up to two fixed rows, a chat row and then a ticket row,
 * each added only when its flag is set. getItemCount and getItemViewType work out the rows from
 * the size of methods and the two flags. onBindViewHolder fills the one shared layout by row type,
 * and each tap is reported through Callback.
 */
package app.callmethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priravik.base.R
import com.priravik.priravik.struct.status.CallMethodResponse

import app.common.setVisibilityByState

/**
 * The flags are fixed for the adapter's life, so the row count changes only with the size of
 * methods.
 */
class CallMethodAdapter(
    private val methods: List<CallMethodResponse>,
    private val callback: Callback,
    private val addChatMethod: Boolean,
    private val addTicketMethod: Boolean
) : RecyclerView.Adapter<CallMethodAdapter.MethodViewHolder>() {

    /**
     * All three row types inflate the same layout, so viewType is not read here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_call_method, parent, false)
        return MethodViewHolder(itemView)
    }

    /**
     * A click listener is set on every bind, so a recycled holder always reports the row it now
     * shows.
     */
    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_METHOD -> {
                val method = methods[position]
                holder.itemView.setOnClickListener { callback.onMethodSelected(method) }
                holder.icon.setImageResource(iconRes(holder.icon, method.icon))
                holder.name.setText(method.name)
                holder.description.setText(method.description)
                // A method whose description is null or blank gets its description view hidden.
                // The fixed rows always show theirs.
                holder.description.setVisibilityByState(!method.description.isNullOrBlank())
            }
            TYPE_CHAT -> {
                holder.itemView.setOnClickListener { callback.onChatSelected() }
                holder.icon.setImageResource(R.drawable.ic_message)
                holder.name.setText(R.string.contact_chat_name)
                holder.description.setText(R.string.contact_chat_description)
                holder.description.setVisibilityByState(true)
            }
            TYPE_TICKET -> {
                holder.itemView.setOnClickListener { callback.onTicketSelected() }
                holder.icon.setImageResource(R.drawable.ic_feedback_attention)
                holder.name.setText(R.string.contact_ticket_name)
                holder.description.setText(R.string.contact_ticket_description)
                holder.description.setVisibilityByState(true)
            }
        }
    }

    /**
     * For example, 3 methods with both flags set gives 3 + 1 + 1 = 5 rows.
     */
    override fun getItemCount(): Int {
        var result = methods.size
        if (addChatMethod) {
            result += 1
        }
        if (addTicketMethod) {
            result += 1
        }
        return result
    }

    /**
     * With 3 methods and both flags set, position 3 is chat and position 4 is ticket. With only
     * addTicketMethod set, position 3 is ticket. Positions 0 to 2 are always methods.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == methods.size && addChatMethod -> TYPE_CHAT
        position >= methods.size && addTicketMethod -> TYPE_TICKET
        else -> TYPE_METHOD
    }

    class MethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.method_icon)
        val name: TextView = itemView.findViewById(R.id.method_name)
        val description: TextView = itemView.findViewById(R.id.method_description)
    }

    interface Callback {
        fun onMethodSelected(method: CallMethodResponse)
        fun onChatSelected()
        fun onTicketSelected()
    }

    /**
     * These values only tell the rows of this adapter apart.
     */
    companion object {
        private const val TYPE_METHOD = 0
        private const val TYPE_CHAT = 1
        private const val TYPE_TICKET = 2
    }

    /**
     * The icon of a method: a drawable id, or a drawable name as the server sends it; an unknown
     * name shows the phone icon.
     */
    private fun iconRes(view: View, icon: Any?): Int {
        // An Int is used as given, so an Int of 0 also falls back to the phone icon.
        val id = when (icon) {
            is Int -> icon
            is String -> if (icon.isBlank()) 0
                else view.resources.getIdentifier(icon, "drawable", view.context.packageName)
            else -> 0
        }
        // getIdentifier returns 0 when no drawable has that name, which lands in the fallback
        // here.
        return if (id != 0) id else R.drawable.ic_phone
    }
}
