/*
 * Swaps in the ticket-type row layout but keeps the key-value adapter's binding and click
 * callback.
 */
package ticket.types.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.priravik.base.R
import com.priravik.priravik.struct.KeyValue
import ui.adapters.KeyValueAdapter

class TicketTypeAdapter(items: List<KeyValue>?, listener: KeyValueAdapter.Callback) : KeyValueAdapter(items, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueAdapter.ViewHolder {
        // Inflates the row without attaching it, because the RecyclerView adds rows itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_types, parent, false))
    }
}
