/*
 * Shows auction offers as cards, each with accept and decline buttons and a progress bar counting
 * down to the offer's expiry in server time. Button presses and expiry reach the
 * OfferActionListener as offer ids. Each countdown is a CountDownTimer kept on its view holder, so
 * a later bind of that holder can cancel it first. updateOffers swaps the list and applies a
 * DiffUtil patch built by OffersDiffCallback.
 */
package app.auction

import android.content.Context
import android.graphics.BlendMode
import android.graphics.PorterDuff
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.photo.PhotoColorFilters
import com.priravik.priravik.feature.photo.PhotoNoOp
import com.priravik.priravik.struct.auction.AuctionOffer

class AuctionOffersAdapter(private val context: Context,
                           private var offers: List<AuctionOffer>,
                           private val listener: OfferActionListener,
                           private val helloReceivedElapsedTimeStamp: Long,
                           private val serverTimeStamp: Long) : RecyclerView.Adapter<AuctionOffersAdapter.OfferViewHolder>() {

    /**
     * Returns server time in milliseconds, recomputed on each call, while offer timeouts are in
     * seconds, as the scaling below shows.
     */
    private fun currentServerTime(): Long {
        return AppUtils.computeServerTime(helloReceivedElapsedTimeStamp, serverTimeStamp)
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = offers[position]

        holder.carText.text = offer.car

        val feedTime = offer.feedTime
        // Null and empty both hide the view, and the else branch shows it again because a reused
        // holder may have hidden it earlier.
        if (feedTime == null || feedTime.isEmpty()) {
            holder.feedTimeText.setGone()
        } else {
            holder.feedTimeText.text = offer.feedTime
            holder.feedTimeText.makeVisible()
        }

        holder.distanceText.text = offer.distance
        holder.priceText.text = offer.price

        if (!offer.isWaiting) {
            holder.waitingPanel.setGone()
            holder.acceptButton.makeVisible()
            holder.declineButton.makeVisible()

            // Listeners are set again on every bind, so each click reports this offer's id and not
            // one left over from an earlier bind of the holder.
            holder.acceptButton.setOnClickListener {
                listener.onAcceptOffer(offer.id)
            }

            holder.declineButton.setOnClickListener {
                listener.onDeclineOffer(offer.id)
            }

            // Without this cancel, an earlier timer would keep ticking on this holder and report
            // the earlier offer's timeout.
            holder.timer?.let(CountDownTimer::cancel)
            holder.timer = null

            // The comparison is in whole seconds: timeoutAt 1000 with server time 1000500 ms gives
            // 1000, so the offer counts as expired and the listener is told during binding.
            if (offer.timeoutAt <= currentServerTime() / 1000) {
                holder.progressBar.setGone()
                listener.onOfferTimeout(offer.id)
            } else {
                holder.progressBar.makeVisible()
                // Max is the offer's whole duration in ms, e.g. duration 30 gives 30000, while
                // progress below counts the remaining ms.
                holder.progressBar.max = (offer.duration * 1000).toInt()
                // E.g. timeoutAt 1030 and server time 1012000 ms give 18000 remaining out of a max
                // of 30000 for duration 30.
                holder.progressBar.progress = (offer.timeoutAt * 1000 - currentServerTime()).toInt()

                // The timer runs for the same remaining milliseconds and ticks every 100 ms,
                // moving the bar down toward zero.
                holder.timer = object : CountDownTimer(offer.timeoutAt * 1000 - currentServerTime(), 100) {
                    override fun onFinish() {
                        listener.onOfferTimeout(offer.id)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        holder.progressBar.progress = millisUntilFinished.toInt()
                        // The tint is resolved and applied again on every tick: the theme's
                        // SecondaryColor, falling back to the Accent color.
                        val color = AppUtils.resolveThemeColor(context, R.attr.SecondaryColor, ContextCompat.getColor(holder.progressBar.context, R.color.Accent))
                        // From Q on, a BlendMode-based filter is used, and older versions use the
                        // PorterDuff overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            holder.progressBar.progressDrawable?.let {
                                PhotoNoOp.doNothing()
                                it.setColorFilter(PhotoColorFilters.createColorFilter(color, BlendMode.SRC_IN))
                            }
                        } else {
                            holder.progressBar.progressDrawable?.let {
                                it.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                            }
                        }
                    }
                }
            }

            // Also reached when the offer had already expired, which restarts nothing because the
            // timer was cleared above.
            holder.timer?.start()
        } else {
            // A waiting offer hides its controls and stops its countdown, and no timeout is
            // reported for it.
            holder.waitingPanel.makeVisible()
            holder.acceptButton.setGone()
            holder.declineButton.setGone()
            holder.progressBar.setGone()
            holder.timer?.cancel()
        }
        // Both colors are set explicitly because holders are reused across waiting and non-waiting
        // offers.
        holder.setWaitingHighlight(offer.isWaiting)
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
        return OfferViewHolder(view)
    }

    override fun onViewRecycled(holder: OfferViewHolder) {
        // Stops any running animation so it does not carry over to the next offer bound to this
        // view.
        holder.itemView.clearAnimation()
        super.onViewRecycled(holder)
    }

    fun updateOffers(newOffers: List<AuctionOffer>) {
        // Full refresh when the list switches between empty and non-empty
        val notifyDataSetChanged = itemCount == 0 && newOffers.isNotEmpty() || itemCount != 0 && newOffers.isEmpty()
        // The diff must be computed before `offers` is replaced, because the callback reads both
        // lists. It is dispatched after the swap so getItemCount matches the new list.
        val diffPatch = DiffUtil.calculateDiff(OffersDiffCallback(offers, newOffers))
        offers = newOffers
        diffPatch.dispatchUpdatesTo(this)
        if (notifyDataSetChanged) {
            notifyDataSetChanged()
        }
    }

    interface OfferActionListener {
        fun onOfferTimeout(offerId: String)
        fun onDeclineOffer(offerId: String)
        fun onAcceptOffer(offerId: String)
    }

    class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val carText: TextView = itemView.findViewById(R.id.car)
        val feedTimeText: TextView = itemView.findViewById(R.id.feed_time)
        val distanceText: TextView = itemView.findViewById(R.id.distance)
        val priceText: TextView = itemView.findViewById(R.id.price)
        val acceptButton: Button = itemView.findViewById(R.id.accept)
        val declineButton: Button = itemView.findViewById(R.id.decline)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        val waitingPanel: View = itemView.findViewById(R.id.waiting_panel)
        var timer: CountDownTimer? = null

        /**
         * Casts itemView to CardView, so the item_offer root must be a CardView.
         */
        fun setWaitingHighlight(waiting: Boolean) {
            if (waiting) {
                (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.waiting_confirm_offer_color))
            } else {
                (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.offer_color))
            }
        }
    }
}
