/*
 * Lists top-up method types as tappable rows that show each type's name and report the chosen type
 * to an optional listener. Holders look up their views once. Every bind sets a new click listener,
 * so a recycled row reports the item now at its position.
 */
package com.priravik.priravik.feature.kaspro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.KasproTopUpMethodType

class TopUpTypeAdapter(
    private val items: List<KasproTopUpMethodType>,
    private val callbacks: OnTypeSelectedListener?
) : RecyclerView.Adapter<TopUpTypeAdapter.TypeViewHolder>() {

    fun interface OnTypeSelectedListener {
        fun onTypeSelected(type: KasproTopUpMethodType)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        items.getOrNull(position)?.apply {
            // this is the KasproTopUpMethodType from apply, not the adapter. With a null listener
            // a tap does nothing.
            holder.rootView.setOnClickListener { callbacks?.onTypeSelected(this) }
            holder.nameView.text = name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_kaspro_top_up_type, parent,false)
        return TypeViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.cvRoot)
        val nameView: TextView = itemView.findViewById(R.id.tvName)
    }
}
