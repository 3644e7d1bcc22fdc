/*
 * Shows identity rows in a RecyclerView with a single view type, keeping its own mutable copy of
 * the items. updateItems replaces that copy in full. Binding passes each row, the application
 * context and the optional click listener to IdentityViewHolder.
 */
package com.priravik.priravik.feature.identity

import app.adapter.RouteAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.PriravikApplication

class IdentityAdapter(
    private val callbacks: ItemClickListener? = null,
    private val items: MutableList<IdentityAdapterItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(position: Int, item: IdentityAdapterItem)
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        IdentityViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(IdentityViewHolder.layoutRes, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull skips any position outside the current list, leaving that holder unbound.
        items.getOrNull(position)?.let {
            if (holder is IdentityViewHolder) {
                holder.bind(PriravikApplication.context, it, callbacks)
            }
        }
    }

    fun updateItems(items: List<IdentityAdapterItem>) {
        // A size change triggers a full refresh. The same size triggers a range change with the
        // ContentChange payload over the new itemCount, so three items replaced by three gives
        // notifyItemRangeChanged(0, 3, ContentChange).
        val needUpdate = this.items.size != items.size
        this.items.clear()
        this.items.addAll(items)
        if (needUpdate) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeChanged(0, itemCount, RouteAdapter.Payload.ContentChange)
        }
    }

}
