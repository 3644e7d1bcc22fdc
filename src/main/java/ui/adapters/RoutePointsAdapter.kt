/*
 * Shows address search results as a list headed by a pick-on-map row, optionally followed by an
 * order-without-address row, then one row per result or a single not-found row. updateItems
 * replaces the results and query together and rebinds everything. getItemViewType maps a position
 * to a row kind, and dataItemAt maps a position back to a result by skipping the leading fixed
 * rows. Row clicks go to the Listener: the marker row passes a null point, result rows pass their
 * route point, and the no-address row passes a service point.
 */
package ui.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AddressNotFoundBinding
import app.ui.binding.ItemAddressOnMapBinding
import app.ui.binding.OrderWithoutAddressItemBinding
import app.ui.binding.SearchOnMapItemBinding
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchResultItem
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint

class RoutePointsAdapter(
    private val pointIndex: Int?,
    private val allowOrderWithoutAddress: Boolean,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = emptyList<AddressSearchResultItem>()
    private var query: String? = null

    fun updateItems(list: List<AddressSearchResultItem>, query: String) {
        this.query = query
        this.items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A non-blank query with no results gives marker plus not-found row, 2; otherwise the
        // marker plus one per result. The no-address row adds one: 3 results with it allowed give
        // 5.
        return if (items.isEmpty() && query.isNullOrBlank().not()) {
            2
        } else {
            items.size + 1
        } + if (allowOrderWithoutAddress) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the marker row; with the no-address row allowed and 3 results,
        // positions 1 to 4 are no-address then three results.
        return when (position) {
            0 -> TYPE_MAP_MARKER
            1 -> if (allowOrderWithoutAddress) TYPE_NO_ADDRESS else if (items.isEmpty()) TYPE_EMPTY else TYPE_ROUTE_POINT
            2 -> if (items.isEmpty()) TYPE_EMPTY else TYPE_ROUTE_POINT
            else -> TYPE_ROUTE_POINT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_EMPTY -> EmptyHolder(AddressNotFoundBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_NO_ADDRESS -> NoAddressHolder(OrderWithoutAddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_ROUTE_POINT -> RoutePointHolder(ItemAddressOnMapBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> MapMarkerHolder(SearchOnMapItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only result and marker rows need binding; the not-found and no-address rows have fixed
        // content.
        when (getItemViewType(position)) {
            TYPE_ROUTE_POINT -> {
                // Returns early when the position maps outside items, leaving the row unbound.
                val item = dataItemAt(position)
                if (item == null) return
                (holder as? RoutePointHolder)?.bind(item, query)
            }
            TYPE_MAP_MARKER -> (holder as? MapMarkerHolder)?.bind()
            else -> return
        }
    }

    private fun dataItemAt(position: Int): AddressSearchResultItem? {
        // Skips the marker row and, when present, the no-address row: with both, position 2 maps
        // to index 0.
        var index = position - 1
        if (allowOrderWithoutAddress) index--
        if (index < 0 || index >= items.size) return null
        return items[index]
    }

    private inner class RoutePointHolder(private val binding: ItemAddressOnMapBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(this::onItemClick)
        }

        private fun onItemClick(v: View) {
            // Reads the position at click time so the current item is used; a holder with no
            // position (-1) maps to a negative index and the click is ignored.
            val item = dataItemAt(adapterPosition) ?: return
            listener.onPointSelected(item.routePointResponse, true)
        }

        fun bind(item: AddressSearchResultItem, query: String?) {
            with(binding) {
                title.text = AppUtils.highlightMatch(item.title, query)
                subTitle.text = item.subTitle
                subTitle.visibility = if (item.subTitle.isBlank()) View.GONE else View.VISIBLE
                // Non-positive distances hide the field. 450 gives DistanceMeters with 450, 2500
                // gives DistanceKilometersUpTo10 with 2.5, 25000 gives DistanceKilometers with 25
                // by integer division, and above 9999000 a fixed text.
                if (item.distanceFromUser > 0) {
                    distance.visibility = View.VISIBLE
                    distance.text = when {
                        item.distanceFromUser < 1000 -> itemView.context.getString(R.string.DistanceMeters, item.distanceFromUser)
                        item.distanceFromUser in 1000..9999 -> itemView.context.getString(R.string.DistanceKilometersUpTo10, item.distanceFromUser / 1000f)
                        item.distanceFromUser in 10000..9999000 ->  itemView.context.getString(R.string.DistanceKilometers, item.distanceFromUser / 1000)
                        else -> itemView.context.getString(R.string.DistanceKilometersMoreThan9999)
                    }
                } else {
                    distance.visibility = View.GONE
                }
                // A colour of 0 means no badge. mutate() keeps the tint from affecting other views
                // drawn from the same drawable resource; the badge shows the title's first letter
                // uppercased, or nothing for an empty title.
                if (item.markerColor != 0) {
                    (icon.background?.mutate()?.current as? GradientDrawable)?.setColor(item.markerColor)
                    icon.text = item.title.firstOrNull()?.toString()?.uppercase() ?: ""
                    icon.visibility = View.VISIBLE
                } else {
                    icon.visibility = View.GONE
                }
            }
        }
    }

    private inner class MapMarkerHolder(private val binding: SearchOnMapItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(this::onMarkerClick)
        }

        private fun onMarkerClick(v: View) {
            listener.onPointSelected(null, true)
        }

        fun bind() {
            // pointIndex 0 gets the from-point colour; any other value, null included, gets the
            // to-point colour.
            binding.markerView.setMarKerTnt(ContextCompat.getColor(itemView.context, if (pointIndex == 0) R.color.IconFromPoint else R.color.IconToPoint))
        }
    }

    inner class NoAddressHolder(binding: OrderWithoutAddressItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(this::onNoAddressClick)
        }

        private fun onNoAddressClick(v: View) {
            // The service point carries the localized order-without-address text as its label.
            listener.onServicePointSelected(ServiceRoutePoint(itemView.context.getString(R.string.OrderWithoutAddress)))
        }
    }

    private inner class EmptyHolder(binding: AddressNotFoundBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        /**
         * Every call in this adapter passes allowSelection as true.
         */
        fun onPointSelected(point: RoutePointResponse?, allowSelection: Boolean)
        fun onServicePointSelected(point: ServiceRoutePoint)
    }

    companion object {
        /**
         * Returned by getItemViewType and switched on in onCreateViewHolder, where any unmatched
         * type builds a map marker row.
         */
        private const val TYPE_ROUTE_POINT = 0
        private const val TYPE_MAP_MARKER = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_NO_ADDRESS = 3
    }
}
