/*
 * Shows a list of DebugField rows, each with a name, a value, an edit button and a clear button,
 * and forwards button taps to an optional DebugFieldListener. The clear button appears only when
 * the field's valueType names the REDEFINED state. The edit button's end margin follows the clear
 * button's visibility. updateItems replaces the contents of the list passed to the constructor and
 * rebinds every row.
 */
package com.priravik.priravik.feature.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.isVisible
import app.common.setMarginEnd
import app.common.setVisibilityByState
import app.ui2.dpToPx
import com.priravik.base.R
import com.priravik.feature.debugmanager.api.DebugField

class DebugFieldAdapter(
    private val callbacks: DebugFieldListener?,
    private var items: MutableList<DebugField>,
) : RecyclerView.Adapter<DebugFieldAdapter.FieldViewHolder>() {

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        // Reads by the holder's current adapter position; an out-of-range index such as -1 yields
        // null and leaves the row unbound.
        val item = items.getOrNull(holder.adapterPosition) ?: return
        holder.nameView?.text = item.name
        holder.valueView?.text = item.value

        holder.editButton?.setOnClickListener { onEditClicked(item) }
        holder.clearButton?.setOnClickListener { onClearClicked(item) }
        // valueType is matched against enum constant names by valueOf: "REDEFINED" shows the
        // button, while "DEFAULT", null, empty or unknown text (whose valueOf throw is caught)
        // hides it.
        holder.clearButton?.let { clearButton ->
            val visible = item.valueType?.takeIf { it.isNotEmpty() }
                ?.let { runCatching { FieldState.valueOf(it) }.getOrNull() } == FieldState.REDEFINED
            clearButton.setVisibilityByState(visible)
        }
        // A visible clear button gets 12dp of space beside the edit button; a hidden one collapses
        // the margin to 0.
        val margin = if (holder.clearButton.isVisible()) {
            holder.clearButton?.context?.dpToPx(12) ?: 0
        } else {
            0
        }
        holder.editButton.setMarginEnd(margin)
    }

    private fun onEditClicked(item: DebugField) {
        callbacks?.onEdit(item)
    }

    private fun onClearClicked(item: DebugField) {
        callbacks?.onClear(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_debug_firebase_remote_config_value, parent, false)
        return FieldViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears and refills the same list instance, so any outside reference to the constructor's
     * list sees the new contents.
     */
    fun updateItems(newItems: List<DebugField>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    interface DebugFieldListener {
        fun onEdit(item: DebugField)
        fun onClear(item: DebugField)
    }

    enum class FieldState(val value: String) {
        DEFAULT("DEFAULT"),
        REDEFINED("REDEFINED"),
    }

    /**
     * Each view is looked up once per holder and may be null if the layout lacks that id, hence
     * the safe calls during binding.
     */
    class FieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = itemView.findViewById(R.id.tvName)
            private set
        var valueView: TextView? = itemView.findViewById(R.id.tvValue)
            private set
        var editButton: View? = itemView.findViewById(R.id.ivEdit)
            private set
        var clearButton: View? = itemView.findViewById(R.id.ivClear)
            private set
    }
}
