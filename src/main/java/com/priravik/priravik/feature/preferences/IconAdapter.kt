/*
 * RecyclerView adapter that shows one cell per launcher icon and highlights the one held in
 * `current`. A click moves `current` to the tapped icon, reports it to the listener, and rebinds
 * every row so the old highlight clears and the new one appears.
 */
package com.priravik.priravik.feature.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemIconBinding
import com.priravik.base.R
import com.priravik.tools.ViewExtension

class IconAdapter(
    private val icons: List<LauncherIcon>,
    private var current: LauncherIcon,
    private val callback: IconSelectionListener
) : RecyclerView.Adapter<IconAdapter.IconViewHolder>() {

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = icons[position]
        // The icon preview is drawn as the view's background, taken from the enum's resId.
        holder.binding.iconView.setBackgroundResource(icon.resId)
        ViewExtension.setBackground(
            holder.itemView,
            ContextCompat.getDrawable(
                holder.itemView.context,
                if (current == icon) R.drawable.tariff_category_selected
                else R.drawable.tariff_category_default
            )
        )
        // Set again on every bind and capturing this row's icon. The full rebind is needed because
        // two rows change: the old selection and the new one.
        holder.itemView.setOnClickListener {
            current = icon
            callback.onIconSelected(icon)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_icon, parent, false)
        return IconViewHolder(view)
    }

    override fun getItemCount(): Int {
        return icons.size
    }

    inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view binding is created once per holder.
         */
        val binding = ItemIconBinding.bind(itemView)
    }

    interface IconSelectionListener {

        fun onIconSelected(icon: LauncherIcon)

    }
}
