/*
 * Binds a fixed list of top-up methods into the layout shared with the top-up type rows. Each row
 * shows the method's name, and a tap on the row's root card is passed to the optional listener
 * together with the method bound to that row.
 */
package com.priravik.priravik.feature.kaspro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.KasproTopUpMethod

/**
 * Rows of the top-up method dialog, one per method, shown like the top-up type rows; a tap
 * reports the method.
 */
class KasproTopUpMethodAdapter(
    private val items: List<KasproTopUpMethod>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<KasproTopUpMethodAdapter.MethodViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: KasproTopUpMethod)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kaspro_top_up_type, parent, false)
        return MethodViewHolder(view)
    }

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.name
        // The click listener is set again on every bind, so a recycled row reports the method now
        // at its position, not the one it showed before. With a null listener the tap does
        // nothing.
        holder.rootView.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class MethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.cvRoot)
        val nameView: TextView = itemView.findViewById(R.id.tvName)
    }
}
