/*
 * Shows a list of rides in a RecyclerView with two row layouts: open rides with a status, route
 * and payment block, and closed rides with a short status, date, route and vote icon.
 * getItemViewType picks the layout from isClosed, onCreateViewHolder inflates the matching holder
 * and wires a click that reports the ride id, and onBindViewHolder fills it. Route rows come from
 * bindRoutePoints, and for open rides the payment section comes from displayOrderPayment. setTrips
 * replaces the contents of the items list passed to the constructor in place, so that list is
 * shared with whoever supplied it.
 */
package com.priravik.priravik.feature.feedback.bindtrip

import app.payment2.OrderPaymentAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.OrderPayment
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.ui2.AppUtils

/**
 * The constructor context, not the parent's, is used to inflate route rows and resolve their
 * colours.
 */
class SimpleRidesAdapter(private val items: MutableList<SimpleRideItem> = mutableListOf(), private val context: Context,
    private val callback: RideClickListener) : RecyclerView.Adapter<SimpleRidesAdapter.BaseRideViewHolder>() {
    /**
     * Receives the id of a tapped ride; rides whose id is null never reach it.
     */
    interface RideClickListener {
        fun onRideSelected(tripId: Long)
    }

    fun setTrips(trips: List<SimpleRideItem>) {
        items.clear()
        items.addAll(trips)
        // Redraws every row at once, with no per-item change animations.
        notifyDataSetChanged()
    }

    // 1 - closed ride from history, 0 - current ride
    override fun getItemViewType(position: Int): Int {
        // A position outside the list gives null, and a null or false isClosed both count as a
        // current ride, type 0.
        val trip = items.getOrNull(position)
        return if (trip?.isClosed == true) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: BaseRideViewHolder, position: Int) {
        // Recomputed from the current item, so the casts below rely on it matching the type the
        // holder was created with.
        val viewType = getItemViewType(position)
        val trip = items.getOrNull(position)

        if (viewType == 1) {
            val holder = holder as HistoryRideViewHolder
            // Visibility follows status, while the text shown is statusShort.
            if (trip?.status.isNullOrBlank()) {
                holder.statusView.text = ""
                holder.statusView.setGone()
            } else {
                holder.statusView.text = trip?.statusShort
                holder.statusView.makeVisible()
            }

            if (trip?.date.isNullOrBlank()) {
                holder.dateTime.text = ""
                holder.dateTime.setGone()
            } else {
                holder.dateTime.text = trip?.date
                holder.dateTime.makeVisible()
            }

            // A null review or trip clears the icon, so a recycled row does not keep the previous
            // ride's vote.
            when (trip?.review) {
                SimpleRideItem.ReviewVote.ThumbUp -> {
                    holder.voteIcon.setImageResource(R.drawable.ic_thumb_up)
                }
                SimpleRideItem.ReviewVote.ThumbDown -> {
                    holder.voteIcon.setImageResource(R.drawable.ic_thumb_down)
                }
                else -> {
                    holder.voteIcon.setImageDrawable(null)
                }
            }

            if (trip != null) {
                bindRoutePoints(holder, trip)
            }
        }

        if (viewType == 0) {
            val holder = holder as CurrentRideViewHolder
            if (trip?.status.isNullOrBlank()) {
                holder.statusView.text = ""
                holder.statusView.setGone()
            } else {
                // SPANNABLE keeps the status as a spannable buffer, and contentDescription gives
                // accessibility services the same text.
                holder.statusView.setText(trip?.status, TextView.BufferType.SPANNABLE)
                holder.statusView.contentDescription = trip?.status
                holder.statusView.makeVisible()
            }

            if (trip != null) {
                bindRoutePoints(holder, trip)
                displayOrderPayment(holder, trip)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRideViewHolder {
        // Any view type other than 0 gets the history layout.
        val holder = if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.simple_ride_current, parent, false)
            CurrentRideViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.simple_ride_history, parent, false)
            HistoryRideViewHolder(view)
        }
        
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so the id matches the row's current item.
            // NO_POSITION (-1) makes getOrNull return null, and the click is ignored.
            items.getOrNull(holder.adapterPosition)?.id?.let { tripId ->
                callback.onRideSelected(tripId)
            }
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    private fun bindRoutePoints(holder: BaseRideViewHolder, trip: SimpleRideItem) {
        // Holders are recycled, so old point rows are removed first; otherwise points from earlier
        // rides would pile up.
        holder.routeInfoContainer.removeAllViews()
        // A null route gives zero rows. For example, a route of three addresses gives one row with
        // the from-point colour, then two with the to-point colour.
        repeat(trip.route?.size ?: 0) { index ->
            val addressText: String? = trip.route?.getOrNull(index)
            val iconColor: Int
            val pointLayout = View.inflate(context, R.layout.simple_route_point_layout, null)
            val pointIcon: ImageView = pointLayout.findViewById(R.id.point_icon)
            val pointText: TextView = pointLayout.findViewById(R.id.point_text)
            // pointComment only receives a text colour here; its text stays as inflated.
            val pointComment: TextView = pointLayout.findViewById(R.id.point_comment)

            if (index == 0) {
                iconColor = ContextCompat.getColor(context, R.color.IconFromPoint)
            } else {
                iconColor = ContextCompat.getColor(context, R.color.IconToPoint)
            }
            pointIcon.setColorFilter(iconColor)

            // Closed rides use the theme's DarkPrimaryTextColor, falling back to black, and open
            // rides use TextColorOverAccent.
            if (trip.isClosed == true) {
                pointText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.DarkPrimaryTextColor, Color.BLACK))
                pointComment.setTextColor(AppUtils.resolveThemeColor(context, R.attr.DarkPrimaryTextColor, Color.BLACK))
            } else {
                pointText.setTextColor(ContextCompat.getColor(context, R.color.TextColorOverAccent))
                pointComment.setTextColor(ContextCompat.getColor(context, R.color.TextColorOverAccent))
            }
            pointText.text = addressText
            holder.routeInfoContainer.addView(pointLayout)
        }
    }

    private fun displayOrderPayment(holder: CurrentRideViewHolder, trip: SimpleRideItem) {
        // A null payment or a null list is treated as no payments.
        val orderPayments: List<OrderPayment> = trip.payment?.orderPayments ?: mutableListOf()

        val paymentCount = orderPayments.size
        // several payments are shown as a list, a single one as price and description
        if (paymentCount > 1) {
            holder.orderPaymentPrice.text = trip.payment?.priceTitle
            holder.orderPaymentPrice.setVisibilityByState(!trip.payment?.priceTitle.isNullOrBlank())
            holder.orderPaymentDescription.setGone()
            holder.orderPaymentsList.makeVisible()

            // The inner adapter is created once per holder and reused, so later binds only swap
            // its items.
            if (holder.paymentAdapter == null) {
                val adapter = OrderPaymentAdapter(orderPayments.toMutableList())
                holder.paymentAdapter = adapter
                holder.orderPaymentsList.layoutManager = object : LinearLayoutManager(context) {
                    // Vertical scrolling is turned off, so the payment list does not scroll on its
                    // own inside the row.
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                holder.orderPaymentsList.adapter = adapter
            } else {
                holder.paymentAdapter?.setItems(orderPayments.toMutableList())
            }
        } else {
            // With exactly one payment, the price and description come from the Payment's titles,
            // not from the OrderPayment. With none, both are cleared and hidden so a recycled row
            // shows nothing stale.
            holder.orderPaymentsList.setGone()
            if (orderPayments.isNotEmpty()) {
                holder.orderPaymentPrice.text = trip.payment?.priceTitle
                holder.orderPaymentPrice.setVisibilityByState(!trip.payment?.priceTitle.isNullOrBlank())
                holder.orderPaymentDescription.setVisibilityByState(!trip.payment?.priceSubtitle.isNullOrBlank())
                holder.orderPaymentDescription.text = trip.payment?.priceSubtitle
            } else {
                holder.orderPaymentPrice.text = ""
                holder.orderPaymentPrice.setGone()
                holder.orderPaymentDescription.text = ""
                holder.orderPaymentDescription.setGone()
            }
        }
        // payment block takes at most two fifths of the screen width
        AppUtils.fitViewsToWidth(holder.routeInfoContainer, holder.orderPaymentContainer, Resources.getSystem().displayMetrics.widthPixels * 2 / 5)
    }

    /**
     * Both row layouts must contain the status and route_info_container ids, since both holder
     * types look them up here.
     */
    open class BaseRideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val statusView: TextView = itemView.findViewById(R.id.status)
        val routeInfoContainer: LinearLayout = itemView.findViewById(R.id.route_info_container)
    }

    class CurrentRideViewHolder(itemView: View) : BaseRideViewHolder(itemView) {
        val orderPaymentContainer: ViewGroup = itemView.findViewById(R.id.order_payment)
        val orderPaymentPrice: TextView = itemView.findViewById(R.id.order_payment_price)
        val orderPaymentDescription: TextView = itemView.findViewById(R.id.order_payment_description)
        val orderPaymentsList: RecyclerView = itemView.findViewById(R.id.order_payments)
        /**
         * Stays null until the first bind with more than one payment.
         */
        var paymentAdapter: OrderPaymentAdapter? = null
    }

    class HistoryRideViewHolder(itemView: View) : BaseRideViewHolder(itemView) {
        val dateTime: TextView = itemView.findViewById(R.id.date_time)
        val voteIcon: ImageView = itemView.findViewById(R.id.vote)
    }

    /**
     * Every field is nullable with a null default, and a null isClosed is handled the same as
     * false.
     */
    data class SimpleRideItem(
            val id: Long? = null,
            val status: CharSequence? = null,
            val statusShort: CharSequence? = null,
            val date: CharSequence? = null,
            val route: List<String>? = null,
            val payment: Payment? = null,
            val review: ReviewVote? = null,
            val isClosed: Boolean? = null
    ) {
        /**
         * The binding's when covers only these two objects, and an else branch handles null.
         */
        sealed class ReviewVote {
            object ThumbUp: ReviewVote()
            object ThumbDown: ReviewVote()
        }

        /**
         * The number of orderPayments chooses between the list and the single price view, while
         * priceTitle and priceSubtitle supply the texts.
         */
        data class Payment(val priceTitle: String? = null, val priceSubtitle: String? = null, val orderPayments: List<OrderPayment>? = null)
    }

    companion object
}
