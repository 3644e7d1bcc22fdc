/*
 * Binds a list of debug menu items to RecyclerView rows, each with an icon, a title, a subtitle
 * and a usage marker. Tapping a row's root container hands the bound Item to the ItemClickListener
 * given at construction. The list is fixed at construction, and getItemCount reports its size.
 */
package com.priravik.priravik.feature.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import com.priravik.base.R

class DebugMenuAdapter(private var items: List<Item>,
                       private val callback:ItemClickListener): RecyclerView.Adapter<DebugMenuAdapter.DebugMenuViewHolder>(){

    interface ItemClickListener{
        fun onItemClick(item: Item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugMenuViewHolder {
        return DebugMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_debug_menu, parent, false))
    }

    override fun onBindViewHolder(holder: DebugMenuViewHolder, position: Int) {
        // A position past the end of the list returns without binding, so the row keeps whatever
        // it showed before.
        val item = items.getOrNull(position) ?: return

        // The lambda captures the item of this bind, so a recycled row always reports the item it
        // was last bound to.
        val onItemClicked:(View)->Unit = { _ ->
            callback.onItemClick(item)
        }

        holder.rootContainer?.setOnClickListener(onItemClicked)

        // usedCount is invoked on every bind, so a count that changes elsewhere shows up only when
        // the row is rebound. A count of 0 gives one state and any other value, such as 3, gives
        // the other.
        holder.usedView?.let { it.setVisibilityByState(item.usedCount() != 0) }
        holder.iconView?.setImageResource(item.icon)

        holder.titleView?.text = item.title
        holder.subtitleView?.text = item.subtitle

        // Hide the title and subtitle when they have no text
        if (holder.titleView?.text.isNullOrEmpty()) holder.titleView.setGone() else holder.titleView.makeVisible()
        if (holder.subtitleView?.text.isNullOrEmpty()) holder.subtitleView.setGone() else holder.subtitleView.makeVisible()
    }

    override fun getItemCount(): Int = items.size

    /**
     * usedCount is a function rather than a stored number, so each bind reads the current value.
     */
    data class Item(val id: Int,
                            @DrawableRes val icon:Int,
                            val title:String,
                            val subtitle:String,
                             val usedCount:()->Int)


    /**
     * Each lookup is nullable, so a layout without one of these ids leaves that field null, and
     * the binding step for it is skipped.
     */
    class DebugMenuViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val rootContainer = itemView.findViewById<ViewGroup?>(R.id.llRootContainer)
        val usedView = itemView.findViewById<View?>(R.id.vUsed)
        val iconView = itemView.findViewById<ImageView?>(R.id.ivIcon)
        val titleView = itemView.findViewById<TextView?>(R.id.tvTitle)
        val subtitleView = itemView.findViewById<TextView?>(R.id.tvSubtitle)
    }
}
