/*
 * Shows payment commands as rows, each with a title and a type-dependent icon, and forwards row
 * clicks to a CommandClickListener through DebouncedClickListener. setCommands, also called from
 * init with the constructor list, replaces the whole list and triggers a full rebind; a null list
 * becomes empty.
 */
package app.payment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tariffs.widget.DebouncedClickListener
import com.priravik.base.R
import com.priravik.priravik.struct.status.PayCommand

/**
 * The suppression covers the full-refresh notifyDataSetChanged in setCommands.
 */
@SuppressLint("NotifyDataSetChanged")
class CommandAdapter(initialCommands: List<PayCommand>?, private val listener: CommandClickListener) : RecyclerView.Adapter<CommandAdapter.CommandViewHolder?>() {
    private var commands: List<PayCommand> = ArrayList()

    fun setCommands(commands: List<PayCommand>?) {
        this.commands = commands ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommandViewHolder, position: Int) {
        val command = commands[position]
        holder.title.text = command.title
        // -1 marks a type with no icon; the else branch then clears and hides the icon so a
        // recycled row does not keep the previous one.
        var iconResId = -1
        when (command.type) {
            PayCommand.Type.SMS_TYPE -> iconResId = R.drawable.ic_message
            PayCommand.Type.COPY_PHONE_TYPE -> iconResId = R.drawable.ic_copy
            PayCommand.Type.USSD_TYPE -> iconResId = R.drawable.ic_phone_ussd
            PayCommand.Type.PAID_TYPE -> iconResId = R.drawable.ic_card_paid
            else -> {}
        }
        if (iconResId != -1) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(iconResId)
        } else {
            holder.icon.setImageDrawable(null)
            holder.icon.visibility = View.GONE
        }
        // A new listener is set on every bind, so a click reports the command now at this
        // position, not one from an earlier binding of the recycled view.
        holder.itemView.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(v: View?) {
                listener.onCommandClick(command)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommandViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This layout must contain views with ids text and icon, which CommandViewHolder looks up.
        val root = inflater.inflate(R.layout.item_key_value, parent, false)
        return CommandViewHolder(root)
    }

    override fun getItemCount(): Int {
        return commands.size
    }

    inner class CommandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.text)
        val icon: ImageView = itemView.findViewById(R.id.icon)
    }

    /**
     * Placed after the commands declaration, so the field initializer runs first and setCommands
     * then overwrites it.
     */
    init {
        setCommands(initialCommands)
    }

    interface CommandClickListener {
        fun onCommandClick(command: PayCommand)
    }
}
