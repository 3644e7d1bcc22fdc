/*
 * Binds a possibly null list of key/value items to single-text rows, showing each value and
 * sending the bound item to the Callback when its row is tapped. Every bind sets a style, the text
 * and a new click listener, so a recycled holder shows only the item it now holds.
 */
package ui.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.tariffs.widget.DebouncedClickListener

import com.priravik.base.R
import com.priravik.priravik.struct.KeyValue

/**
 * A null list is allowed and gives no rows. The callback is fixed for the adapter's lifetime and
 * receives only non-null items.
 */
open class KeyValueAdapter(private var items: List<KeyValue?>?, private val callback: Callback) : RecyclerView.Adapter<KeyValueAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView only passes positions below getItemCount, so get stays in range. A null
        // list gives a count of zero, so this line is never reached with a null list.
        val item = items?.get(position)
        if (item != null) {
            // Only the item keyed "close" is made bold. Other items are set back to the normal
            // style, so a recycled holder does not stay bold.
            if ("close" == item.key) {
                val textView = holder.textView
                textView.setTypeface(textView.typeface, Typeface.BOLD)
            } else {
                val textView = holder.textView
                textView.typeface = Typeface.create(textView.typeface, Typeface.NORMAL)
            }
            holder.textView.text = item.value
            // A new listener is made on each bind and replaces the previous one, so a click
            // reports the item bound now, not one an earlier position held. The 1000 is passed on
            // to DebouncedClickListener, and onThrottledClick is the hook it calls.
            holder.itemView.setOnClickListener(object : DebouncedClickListener(1000) {
                override fun onThrottledClick(v: View?) {
                    callback.onKeyValueClick(item)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_key_value, parent, false))
    }

    override fun getItemCount(): Int {
        return this.items?.size ?: 0
    }

    interface Callback {
        fun onKeyValueClick(item: KeyValue)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast is not a safe cast: the item_key_value layout must contain a TextView with id
         * text, or creating the holder throws.
         */
        val textView: TextView = itemView.findViewById<View>(R.id.text) as TextView
    }

    companion object
}
