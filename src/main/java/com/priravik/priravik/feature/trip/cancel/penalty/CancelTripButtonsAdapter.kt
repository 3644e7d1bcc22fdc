/*
 * Shows the penalty screen's action buttons in a RecyclerView. The first entry uses an accent
 * layout and the rest use a plain one. getItemViewType returns a type code that onCreateViewHolder
 * turns into a layout. onBindViewHolder then sets each button's text and passes clicks, with the
 * position and item, to the optional listener.
 */
package com.priravik.priravik.feature.trip.cancel.penalty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.CancelTripPenaltyInfo

class CancelTripButtonsAdapter(
        private val items: List<CancelTripPenaltyInfo.Button>,
        private val callbacks: OnButtonClickListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class ButtonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null when the inflated layout has no bActionButton
         * view; binding then quietly does nothing for that row.
         */
        val button: Button? = itemView.findViewById(R.id.bActionButton)
    }

    interface OnButtonClickListener {
        fun onButtonClick(position: Int, item: CancelTripPenaltyInfo.Button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(if (viewType == 1) {
                    R.layout.item_penalty_accent_button
                } else {
                    R.layout.item_penalty_button
                }, parent, false)
        return ButtonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull returns null for a position outside the list, so such a row is left unbound
        // instead of throwing.
        val item = items.getOrNull(position)
        if (item != null) {
            (holder as? ButtonViewHolder)?.let { viewHolder ->
                viewHolder.button?.text = item.text
                // With a null callbacks listener the click is swallowed and nothing happens.
                viewHolder.button?.setOnClickListener { callbacks?.onButtonClick(position, item) }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 gets type 1, the accent layout. For example, three buttons give types 1,
        // 2, 2.
        return if (position == 0) 1 else 2
    }
}
