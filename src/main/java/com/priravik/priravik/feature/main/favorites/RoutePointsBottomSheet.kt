package com.priravik.priravik.feature.main.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SpecifyFavoriteAddressPositionBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.priravik.struct.route_meta.RoutePoint

/**
 * Asks which point of the order a favourite address fills, when the order has more than one
 * point to choose (FavoritesViewModel.pendingOrderEvent). The index of the tapped point goes to
 * the listener and the sheet closes.
 */
class RoutePointsBottomSheet : BottomSheetDialogFragment() {

    fun interface OnPointSelectedListener {
        fun onPointSelected(point: Int)
    }

    private var listener: OnPointSelectedListener? = null
    private var points: List<RoutePoint> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is a live object and is not restored: a sheet recreated after process
        // death has nothing to report to, so it closes itself.
        if (listener == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SpecifyFavoriteAddressPositionBinding.inflate(inflater, container, false)
        binding.tvTitle.text = getString(R.string.SelectPoint, "").trim()
        binding.rvPoints.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPoints.adapter = PointsAdapter(points) { index ->
            listener?.onPointSelected(index)
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    private class PointsAdapter(
        private val points: List<RoutePoint>,
        private val onClick: (Int) -> Unit,
    ) : RecyclerView.Adapter<PointsAdapter.Holder>() {

        class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val point = points[position]
            // The place's own title comes first, then the address texts the point carries.
            holder.textView.text = point.response?.formatTitle()
                ?: point.addressTitle
                ?: point.address
                ?: point.getTitle()
                // An empty slot reads as the panel's prompt for it.
                ?: holder.textView.context.getString(if (position == 0) R.string.WhereYouGoFrom else R.string.WhereYouGo)
            holder.textView.setOnClickListener {
                val index = holder.bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION) onClick(index)
            }
        }

        override fun getItemCount(): Int = points.size
    }

    companion object {
        fun newInstance(listener: OnPointSelectedListener, points: List<RoutePoint>): RoutePointsBottomSheet =
            RoutePointsBottomSheet().apply {
                this.listener = listener
                this.points = points
            }
    }
}
