/*
 * Renders a fixed list of debt entries, where each row shows a description above a nested list of
 * route points. A holder adds its spacing decoration once, when it is created, so rebinding a
 * recycled holder replaces only the nested adapter and does not stack decorations.
 */
package com.priravik.priravik.feature.debt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDebtOrderBinding
import app.ui.misc.SpaceItemDecoration
import app.ui2.dpToPx
import app.debt.DebtItem

class DebtDetailsAdapter(private val details: List<DebtItem>) :
    RecyclerView.Adapter<DebtDetailsAdapter.DetailViewHolder>() {

    override fun getItemCount(): Int = details.size

    inner class DetailViewHolder(private val binding: ItemDebtOrderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Spacing is derived from 16 dp using the holder's own context.
            val spacing = binding.root.context.dpToPx(16)
            binding.route.addItemDecoration(SpaceItemDecoration(spacing, 80))
        }

        fun bind(data: DebtItem) {
            binding.debtDescription.text = data.description
            binding.route.apply {
                // A new nested adapter is built on every bind, and the inserted range is counted
                // from orders, not from route.
                adapter = DebtRoutePointsAdapter(data.orders, data.route).apply {
                    notifyItemRangeInserted(0, data.orders.size)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val binding =
            ItemDebtOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        // Position indexes details directly, so it must stay below getItemCount.
        holder.bind(details[position])
    }
}
