/*
 * Displays joint trip search results in a RecyclerView, with one card per trip showing its route
 * points, price, seat count and date. The adapter keeps its own list of trips, replaced as a whole
 * by setTrips, and binds each row from that list by position. setSelectedOid marks one trip, by
 * oid, with a locker overlay and a progress loader, and rebinds only the rows whose marking
 * changes. Row clicks go to the optional OnTripClickListener with the clicked position and trip.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat.getColor
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import app.ui2.mapCharSequence
import app.ui2.resolveAttributeValue
import com.priravik.base.R
import com.priravik.priravik.struct.SearchResultJointTrip
import com.priravik.priravik.ui.widgets.TypefacedChip
import com.priravik.tools.StringExtension

class JointTripAdapter(
    private val context: Context,
    initialItems: List<SearchResultJointTrip>?,
    private val callbacks: OnTripClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the card's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    inner class TripViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardRoot: CardView = itemView.findViewById(R.id.cvRoot)
        val lockerView: View = itemView.findViewById(R.id.flLocker)
        val loader: ProgressBar = itemView.findViewById(R.id.pbLoader)
        private val contentView: ViewGroup = itemView.findViewById(R.id.clContent)
        val routeInfoContainer: LinearLayout = itemView.findViewById(R.id.llRouteInfoContainer)
        val priceView: TextView = itemView.findViewById(R.id.tvPrice)
        val priceDescView: TextView = itemView.findViewById(R.id.tvPriceDescription)
        val seatsChip: TypefacedChip = itemView.findViewById(R.id.chipSeatsCount)
        val dateView: TextView = itemView.findViewById(R.id.tvDate)
    }

    /**
     * trip is null when the position no longer exists in the adapter's list at click time.
     */
    interface OnTripClickListener {
        fun onItemClick(position: Int, trip: SearchResultJointTrip?)
    }

    /**
     * This is the backing list for every position-based lookup. It is filled from initialItems at
     * construction and replaced only through setTrips.
     */
    internal val trips = ArrayList<SearchResultJointTrip>()
    /**
     * Holds the oid of the trip shown with the locker and loader. Null means no trip is marked.
     */
    private var selectedOid: Long? = null

    init {
        // addAll copies the element references into the adapter's own list, so later changes to
        // the caller's list do not change what is displayed.
        initialItems?.let { trips.addAll(it) }
    }

    /**
     * toList returns a snapshot copy, so callers cannot change trips through this property.
     */
    val items: List<SearchResultJointTrip>
        get() = trips.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_joint_trip, parent, false)
        val viewHolder = TripViewHolder(itemView)
        itemView.setOnClickListener {
            // The position is read when the click happens, not when the holder is created, because
            // a recycled holder may be showing a different row by then.
            val viewPosition = viewHolder.adapterPosition
            // NO_POSITION occurs while the holder is being removed or a layout is pending, and the
            // click is ignored in that case.
            if (viewPosition != RecyclerView.NO_POSITION) {
                val trip = trips.elementAtOrNull(viewPosition)
                callbacks?.onItemClick(viewPosition, trip)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TripViewHolder) return
        val trip = trips.elementAtOrNull(position)
        // Recycled holders still contain the previous trip's point rows, so without this clear the
        // rows would pile up on each bind.
        holder.routeInfoContainer.removeAllViews()

        // One row is inflated for each route point, and null entries are skipped. Index 0 gets the
        // IconFromPoint tint and every later point gets IconToPoint, so three points are tinted
        // from, to, to.
        repeat(trip?.points?.size ?: 0) { index ->
            val point = trip?.points?.elementAtOrNull(index)
            point?.let {
                // The row is inflated with a null parent, so the layout parameters on its root are
                // not applied until addView attaches it.
                val pointView = View.inflate(context, R.layout.simple_route_point_layout, null)
                val pointIconView: ImageView = pointView.findViewById(R.id.point_icon)
                val pointTextView: TextView = pointView.findViewById(R.id.point_text)
                val pointCommentView: TextView = pointView.findViewById(R.id.point_comment)

                pointIconView.setColorFilter(
                    getColor(
                        context,
                        if (index == 0) R.color.IconFromPoint else R.color.IconToPoint
                    )
                )
                val textColor = AppUtils.resolveThemeColor(
                    context,
                    R.attr.DarkPrimaryTextColor,
                    Color.BLACK
                )
                pointTextView.setTextColor(textColor)
                pointCommentView.setTextColor(
                    AppUtils.resolveThemeColor(
                        context,
                        R.attr.DarkPrimaryTextColor,
                        Color.BLACK
                    )
                )

                pointTextView.text = point.text
                pointCommentView.text = point.comment

                // An empty comment is set to gone so it takes no vertical space in the row.
                if (pointCommentView.text.isNullOrEmpty()) pointCommentView.setGone() else pointCommentView.makeVisible()

                holder.routeInfoContainer.addView(pointView)
            }
        }

        val priceText = trip?.run { trip.priceDetails?.price }
        // The price is shown only when the trip, its priceDetails and the price are all non-null.
        // Otherwise both price views become invisible, which keeps their space in the layout. The
        // description falls back to an empty string.
        if (trip != null && trip.priceDetails != null && priceText != null) {
            holder.priceView.text = StringExtension.fromHtml(priceText)
            holder.priceDescView.text = StringExtension.fromHtml(trip.priceDetails?.description ?: "")
            holder.priceView.makeVisible()
            holder.priceDescView.makeVisible()
        } else {
            holder.priceView.setInvisible()
            holder.priceDescView.setInvisible()
        }
        val chipColor = context.resolveAttributeValue(R.attr.SecondaryColor)
        // An alpha of 26 out of 255 gives about 10% opacity of SecondaryColor behind the seat
        // count.
        holder.seatsChip.chipBackgroundColor = ColorStateList.valueOf(ColorUtils.setAlphaComponent(chipColor, 26))
        setChipText(holder, trip)
        // The date view is set to gone when the date is null or empty, and it is shown again when
        // a later trip bound to this holder has a date.
        if(trip?.date.isNullOrEmpty()) holder.dateView.setGone() else {
            holder.dateView.text = trip?.date
            holder.dateView.makeVisible()
        }

        // The non-null check is needed because a trip without an oid gives null, and null == null
        // would otherwise mark every such trip while nothing is selected.
        if(selectedOid != null && trip?.oid?.toLong() == selectedOid) {
            holder.lockerView.makeVisible()
            holder.loader.makeVisible()
        } else {
            holder.lockerView.setGone()
            holder.loader.setGone()
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so a single view type is enough.
        return 0
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    fun hasSelectedTrip(): Boolean = selectedOid != null

    /**
     * Passing null empties the list. notifyDataSetChanged rebinds all visible rows because no
     * per-item diff is computed.
     */
    fun setTrips(newTrips: List<SearchResultJointTrip>?) {
        trips.clear()
        newTrips?.let { trips.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The old position is matched against the current selectedOid before it is overwritten. Only
     * the two affected rows are then notified. For example, moving from oid 5 at row 2 to oid 9 at
     * row 7 rebinds rows 2 and 7. If several trips share an oid, the last index found wins.
     */
    fun setSelectedOid(newSelectedOid: Long?) {
        var oldSelectedPosition: Int? = null
        var newSelectedPosition: Int? = null
        trips.forEachIndexed { index, searchResultJointTrip ->
            if (searchResultJointTrip.oid?.toLong() == selectedOid) {
                oldSelectedPosition = index
            }
            if (searchResultJointTrip.oid?.toLong() == newSelectedOid) {
                newSelectedPosition = index
            }
        }
        selectedOid = newSelectedOid
        oldSelectedPosition?.let { notifyItemChanged(it) }
        newSelectedPosition?.let { notifyItemChanged(it) }
    }

    /**
     * With digit mapping enabled, the count string goes through mapCharSequence and an empty
     * string replaces a missing count. Otherwise a missing seatsCount leaves the chip text null.
     */
    private fun setChipText(holder: TripViewHolder, trip: SearchResultJointTrip?) {
        val text = if (LanguageHandler.isDigitMappingEnabled()) {
            trip?.seatsCount?.toString()?.mapCharSequence() ?: ""
        } else {
            trip?.seatsCount?.toString()
        }
        holder.seatsChip.text = text
    }
}
