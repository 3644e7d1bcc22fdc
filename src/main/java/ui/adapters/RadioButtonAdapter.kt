/*
 * Shows a list of strings as single-choice radio buttons and keeps the chosen position in
 * selectedItem, not in the buttons. Binding checks only the button at selectedItem. When the user
 * checks a button, selectedItem is updated, the row selected before is rebound so it shows
 * unchecked, and the Callback gets the new position and its string. A starting selectedItem
 * outside the list, such as -1, leaves no row checked.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.radiobutton.MaterialRadioButton
import com.priravik.base.R

class RadioButtonAdapter(private val items: List<String>, private var selectedItem: Int, private val callbacks: Callback) : RecyclerView.Adapter<RadioButtonAdapter.ViewHolder>() {
    private fun onCheckedChanged(position: Int, buttonView: CompoundButton, isChecked: Boolean) {
        // Uncheck events are ignored, since the row being left is unchecked by rebinding, not
        // through this path.
        if (isChecked) {
            // The previously selected row is rebound, so its visible button is unchecked.
            val previousItem = this.selectedItem
            this.selectedItem = position
            // The range check skips the starting case with no selection. Example: a selectedItem
            // of -1 notifies nothing.
            if (previousItem in this.items.indices) notifyItemChanged(previousItem)
            callbacks.onItemSelected(position, this.items.getOrNull(position) ?: "")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this.items.getOrNull(position)
        val radioButton = holder.radioButton
        if (radioButton != null) {
            // The listener is removed before setting isChecked, so binding a recycled button does
            // not fire onCheckedChanged and change the selection.
            radioButton.setOnCheckedChangeListener(null)
            radioButton.text = item
            radioButton.isChecked = position == this.selectedItem
            // The position is captured at bind time. items is a fixed val list, so the position
            // keeps pointing at the same string.
            radioButton.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onCheckedChanged(position, buttonView, isChecked) })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_radiobutton, parent, false))
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    interface Callback {
        fun onItemSelected(position: Int, item: String)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: MaterialRadioButton? = itemView.findViewById<View>(R.id.rbItem) as? MaterialRadioButton
    }
}
