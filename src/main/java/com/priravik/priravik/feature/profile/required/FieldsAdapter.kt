/*
 * Shows a list of read-only input fields whose taps go to a callback instead of the keyboard.
 * setItems replaces the list and the callback and redraws every row. Each bound row forwards a
 * finished tap to onItemClick. A single clickPending flag, shared by all rows, blocks further taps
 * until the caller reports through onDismiss that the opened dialog has closed.
 */
package com.priravik.priravik.feature.profile.required

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.inputfield.InputFieldItem
import app.ui.binding.FieldInputBinding
import com.priravik.base.R

class FieldsAdapter(
    private var items: List<InputFieldItem> = emptyList(),
    private var onItemClick: (InputFieldItem) -> Unit = {}
) : RecyclerView.Adapter<FieldsAdapter.FieldViewHolder>() {

    class FieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = FieldInputBinding.bind(itemView)
    }

    // Replaces both the list and the callback, and every row is rebound because
    // notifyDataSetChanged carries no positions. clickPending is left unchanged, so a tap still
    // pending keeps blocking the new rows too.
    fun setItems(items: List<InputFieldItem>, onItemClick: (InputFieldItem) -> Unit) {
        this.items = items
        this.onItemClick = onItemClick
        notifyDataSetChanged()
    }

    /** Set by a field tap, cleared when the dialog it opened closes. */
    private var clickPending = false

    /** The input dialog opened by a field tap was closed: fields take taps again. */
    fun onDismiss() {
        clickPending = false
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_required_profile_field, parent, false)
        return FieldViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        // A position outside the list leaves the row as it was last bound instead of throwing.
        val item = items.getOrNull(position) ?: return
        holder.binding.inputLayout.hint = item.hint
        // An empty errorText turns the error area off, so rows without an error reserve no space
        // for one.
        holder.binding.inputLayout.isErrorEnabled = item.errorText.isNotEmpty()
        holder.binding.inputLayout.error = item.errorText
        holder.binding.inputLayout.errorIconDrawable = null
        holder.binding.inputField.setText(item.value)
        holder.binding.inputField.showSoftInputOnFocus = false
        holder.binding.inputField.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && !clickPending) {
                // One dialog at a time: further taps wait until onDismiss.
                clickPending = true
                onItemClick(item)
            }
            // Returning true consumes every touch, so the field's own touch handling never runs.
            // With the soft keyboard also off on focus, the callback is the only way a tap edits
            // the value.
            true
        }
    }

}
