/*
 * Binds one Option into a RecyclerView row and routes user edits back through a callback taking
 * the option, its new value and the row position. The option type picks the editor: "boolean" rows
 * use an inline switch, "list" rows open a ListOptionPanel, and every other type opens an
 * EditTextOptionPanel. Selection state sets a 2dp border and the price text colour. The row never
 * changes the option itself; the caller's callback decides what to do with the reported value.
 */
package ui.options

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.common.getFragmentActivity
import app.model.iconFor
import app.ui.binding.ExtraOptionBinding
import app.ui2.dpToPx
import app.ui2.resolveAttributeValue
import com.priravik.base.R
import com.priravik.priravik.feature.options.EditTextOptionPanel
import com.priravik.priravik.feature.options.ListOptionPanel
import com.priravik.priravik.struct.Option

class OptionViewHolder(
    private val binding: ExtraOptionBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(option: Option, onOptionChanged: (Option, String?, Int) -> Unit) {
        // Holders are recycled, so old listeners are cleared first; otherwise setting isChecked
        // later would fire the previous option's listener with a spurious change.
        binding.root.setOnClickListener(null)
        binding.optionSwitch.setOnCheckedChangeListener(null)
        
        binding.root.contentDescription = option.getTitle()

        val context = itemView.context
        
        // Update selection border
        val border = if (option.isSelected) {
            context.dpToPx(2)
        } else {
            0
        }
        binding.root.setStrokeWidth(border)

        // Update text color based on selection state
        val textColorRes = if (option.isSelected) {
            R.attr.DarkPrimaryTextColor
        } else {
            R.attr.DarkSecondaryTextColor
        }
        binding.priceText.setTextColor(context.resolveAttributeValue(textColorRes))

        binding.description.text = option.getTitle()
        binding.icon.setImageResource(option.iconFor())

        // Show switch or chevron based on type
        binding.optionSwitch.isVisible = option.getType() == "boolean"
        binding.chevron.isVisible = option.getType() != "boolean"

        // Unknown or null types fall through to the text editor.
        when (option.getType()) {
            "boolean" -> bindSwitchOption(option, onOptionChanged)
            "list" -> bindListOption(option, onOptionChanged)
            else -> bindTextOption(option, onOptionChanged)
        }
    }

    private fun bindSwitchOption(option: Option, onOptionChanged: (Option, String?, Int) -> Unit) {
        binding.priceText.text = option.priceText
        
        // A row tap toggles the switch, which fires the checked listener below, so row and switch
        // taps report the same way.
        binding.root.setOnClickListener {
            binding.optionSwitch.toggle()
        }

        binding.optionSwitch.isChecked = option.isSelected
        // Checked reports "1", unchecked reports null, and adapterPosition is read when the event
        // fires rather than at bind time.
        binding.optionSwitch.setOnCheckedChangeListener { _, isChecked ->
            onOptionChanged(option, if (isChecked) "1" else null, adapterPosition)
        }
    }

    private fun bindTextOption(option: Option, onOptionChanged: (Option, String?, Int) -> Unit) {
        // A missing value is shown as "0".
        binding.priceText.text = option.getValue() ?: "0"
        
        binding.root.setOnClickListener { view ->
            openEditTextPanel(option, onOptionChanged, view)
        }
    }

    private fun openEditTextPanel(option: Option, onOptionChanged: (Option, String?, Int) -> Unit, view: View) {
        // Opening the panel throws if the clicked view is not hosted in a FragmentActivity.
        val activity = view.getFragmentActivity() ?: throw Exception("no activity")
        
        val panel = EditTextOptionPanel.newInstance(
            option.clone(),
            false,
            object : EditTextOptionPanel.EditTextOptionListener {
                override fun onOptionEdited(newOption: Option) {
                    // The panel edits option.clone(), but the callback reports the original bound
                    // option with the edited value.
                    onOptionChanged(option, newOption.getValue(), adapterPosition)
                }
            }
        )
        panel.show(activity.supportFragmentManager, "EditTextOptionPanel")
    }

    private fun bindListOption(option: Option, onOptionChanged: (Option, String?, Int) -> Unit) {
        // The shown text is the value of the item whose key matches the option's current value,
        // e.g. value "b" with items {a→Small, b→Large} shows "Large"; no items or no match shows
        // "0".
        val selectedValue = option.getItems()
            ?.find { it.getKey() == option.getValue() }
            ?.getValue()
            ?: "0"
        
        binding.priceText.text = selectedValue
        
        binding.root.setOnClickListener { view ->
            openListPanel(option, onOptionChanged, view)
        }
    }

    private fun openListPanel(option: Option, onOptionChanged: (Option, String?, Int) -> Unit, view: View) {
        val activity = view.getFragmentActivity() ?: throw Exception("no activity")
        
        val panel = ListOptionPanel.newInstance(option.clone()) { newValue: String? ->
            onOptionChanged(option, newValue, adapterPosition)
        }
        panel.show(activity.supportFragmentManager, "ListOptionPanel")
    }
}
