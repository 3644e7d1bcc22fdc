/*
 * Shows a fixed list of send-code types as rows with a title and an icon. A tapped row's item is
 * handed back to the caller through onItemSelected.
 */
package app.sendcode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SendCodeTypeItemBinding
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.toDrawable

class SendCodeTypeAdapter(
    private val items: List<SendCodeType>,
    private val onItemSelected: (SendCodeType) -> Unit
) :
    RecyclerView.Adapter<SendCodeTypeAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: SendCodeTypeItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            SendCodeTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = items.size

    /**
     * Each bind sets a new click listener that captures the item at this position, so a recycled
     * holder reports its current item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.binding.root.setOnClickListener {
            onItemSelected.invoke(item)
        }
        holder.binding.title.setText(item.title)
        // The icon drawable is resolved from the item using the row view's context.
        holder.binding.icon.setImageDrawable(item.toDrawable(holder.itemView.context))
    }

}
