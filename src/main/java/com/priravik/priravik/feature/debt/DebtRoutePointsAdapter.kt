package com.priravik.priravik.feature.debt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.setVisibilityByState
import app.ui.binding.DebtOrderRoutePointBinding
import com.priravik.base.R

/**
 * The nested list of one debt card: one row per order point, its text from orders and an optional
 * comment from route at the same position. The first point is drawn in the origin colour, the
 * others in the destination colour.
 */
class DebtRoutePointsAdapter(private val orders: List<String>, private val route: List<String>?) :
    RecyclerView.Adapter<DebtRoutePointsAdapter.PointViewHolder>() {

    class PointViewHolder(val binding: DebtOrderRoutePointBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder =
        PointViewHolder(DebtOrderRoutePointBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        val context = holder.binding.root.context
        holder.binding.pointIcon.setColorFilter(
            ContextCompat.getColor(context, if (position == 0) R.color.IconFromPoint else R.color.IconToPoint)
        )
        holder.binding.pointText.text = orders[position]
        val comment = route?.getOrNull(position)
        holder.binding.commentText.text = comment
        holder.binding.commentText.setVisibilityByState(!comment.isNullOrBlank())
    }
}
