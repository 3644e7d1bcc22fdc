/*
 * Lists emergency phones in a RecyclerView and, when adding is allowed, appends one extra row that
 * asks the host to add a phone. getItemViewType decides the row kind by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills phone rows with the
 * name and a formatted number. Taps on a row, its delete icon or the add row go to PhoneListener.
 * updatePhones swaps the data and redraws all rows.
 */
package emergency

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.EmergencyPhone

class EmergencyPhonesAdapter(
    items: List<EmergencyPhone>?,
    canAdd: Boolean,
    private val phoneFormatter: PhoneFormatter,
    private val callback: PhoneListener) :
    RecyclerView.Adapter<EmergencyPhonesAdapter.BaseViewHolder>() {

    interface PhoneListener {
        fun onPhoneSelected(phone: EmergencyPhone)

        fun onPhoneDeleted(phone: EmergencyPhone)

        fun onAddRequested()
    }

    /**
     * Shared base so one adapter type can hold both phone rows and the add row.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PhoneViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView: TextView
        val subtitleView: TextView
        val deleteButton: ImageView

        init {
            titleView = itemView.findViewById(R.id.phone_title)
            subtitleView = itemView.findViewById(R.id.phone_subtitle)
            deleteButton = itemView.findViewById(R.id.phone_delete)
        }
    }

    inner class AddPhoneViewHolder(itemView: View) : BaseViewHolder(itemView)

    private var items: List<EmergencyPhone>
    private var canAdd: Boolean

    init {
        // A null list is stored as an empty one, so with canAdd set the adapter shows only the add
        // row.
        this.items = items ?: ArrayList()
        this.canAdd = canAdd
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == VIEW_TYPE_ADD) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_add_phone, parent, false)
            // The add row carries no data, so its listener is set once here and the row is never
            // bound.
            itemView.setOnClickListener { callback.onAddRequested() }
            return AddPhoneViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_emergency_phone, parent, false)
            return PhoneViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            VIEW_TYPE_PHONE -> {
                val h = holder as PhoneViewHolder
                val phone = items[position]
                // Listeners are reset on every bind so a recycled holder reports the phone now at
                // its position.
                h.itemView.setOnClickListener { callback.onPhoneSelected(phone) }
                // A null number is formatted as an empty string.
                h.subtitleView.text = phoneFormatter.formatPhone(phone.phone.orEmpty())
                h.titleView.text = phone.name
                h.deleteButton.setOnClickListener { callback.onPhoneDeleted(phone) }
            }
        }
    }

    override fun getItemCount(): Int {
        // Three phones with canAdd give 4 rows: positions 0 to 2 are phones and position 3 is the
        // add row.
        return items.size + if (canAdd) 1 else 0
    }

    // The "add" row follows the phones when adding is allowed
    override fun getItemViewType(position: Int): Int {
        return if ((position == items.size) && canAdd) VIEW_TYPE_ADD else VIEW_TYPE_PHONE
    }

    fun updatePhones(items: List<EmergencyPhone>?, canAdd: Boolean) {
        this.items = items ?: ArrayList()
        this.canAdd = canAdd
        // Every row is rebound, since no finer-grained change is reported.
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_PHONE = 0
        private const val VIEW_TYPE_ADD = 1
    }
}
