/*
 * Adapter holding a replaceable list of options and turning row edits into model updates. Each
 * edit goes through changeHandler, which only refreshes the row and notifies the outer listener
 * when the option accepts the new value.
 */
package ui.options

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExtraOptionBinding
import com.priravik.priravik.struct.Option

class OptionsAdapter(
    private val onOptionChanged: (Option) -> Unit
) : RecyclerView.Adapter<OptionViewHolder>() {

    private var options: List<Option> = emptyList()

    /**
     * If updateValue returns false, nothing is redrawn and onOptionChanged is not called.
     */
    private val changeHandler = { option: Option, newValue: String?, position: Int ->
        if (option.updateValue(newValue)) {
            notifyItemChanged(position)
            onOptionChanged(option)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = ExtraOptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position], changeHandler)
    }

    override fun getItemCount(): Int = options.size

    /**
     * Replacing the whole list redraws every row, since no diffing is done between old and new
     * options.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitOptions(newOptions: List<Option>) {
        options = newOptions
        notifyDataSetChanged()
    }
}
