/*
 * Shows each DebugField as a text input whose hint is its name and type, and writes every edit
 * straight back into that field's value. addItems extends the same mutable list the adapter was
 * built with. snapshotItems copies the list but not the fields, so the copy still reflects later
 * edits.
 */
package com.priravik.priravik.feature.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.priravik.base.R
import com.priravik.feature.debugmanager.api.DebugField
import com.priravik.tools.AbsTextWatcher

/**
 * Адаптер для списка [DebugField].
 */
class DebugFieldsAdapter(
    private var items: MutableList<DebugField>
) : RecyclerView.Adapter<DebugFieldsAdapter.FieldViewHolder>() {

    fun addItems(list: List<DebugField>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun snapshotItems(): List<DebugField> {
        return items.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        return FieldViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_debug_edit_field, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        val field = items[position]
        holder.layout?.apply {
            // For example, a field named timeout with type Int gets the hint "timeout (Int)".
            hint = "${field.name} (${field.valueType})"
        }
        // A recycled holder still carries the watcher of the item it showed before. That watcher
        // is removed before setText; otherwise setting the text would write this item's value into
        // the previous field, and later typing would keep updating it.
        holder.textWatcher?.let { holder.editText?.removeTextChangedListener(it) }
        holder.editText?.apply {
            setText(field.value)
        }
        // The watcher is added only after setText, so filling in the value does not trigger it;
        // each later change stores the full text in field.value.
        val watcher = object : AbsTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                field.apply {
                    value = sequence.toString()
                }
            }
        }
        holder.textWatcher = watcher
        holder.editText?.addTextChangedListener(watcher)
    }

    override fun getItemCount(): Int = items.size

    class FieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: TextInputLayout? = itemView.findViewById(R.id.tilValue)
        val editText: TextInputEditText? = itemView.findViewById(R.id.etValue)
        var textWatcher: AbsTextWatcher? = null
    }

}
