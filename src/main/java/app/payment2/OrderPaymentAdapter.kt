/*
 * Shows order payments in a RecyclerView, one row per payment, each with a price and a
 * description. onBindViewHolder reads the current list and the optional text colour. setItems
 * diffs the old list against the new one and dispatches the changes. setTextColor and
 * empty/non-empty transitions force a full rebind.
 */
package app.payment2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import com.priravik.base.R
import com.priravik.priravik.struct.OrderPayment

class OrderPaymentAdapter(
    payments: List<OrderPayment>
) : RecyclerView.Adapter<OrderPaymentAdapter.PaymentViewHolder>() {

    /**
     * Replaced on each setItems call; binding always reads whatever list is current.
     */
    private var payments: List<OrderPayment> = payments
    /**
     * Null means rows keep the colour from the layout.
     */
    private var textColor: Int? = null


    class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceView: TextView = itemView.findViewById(R.id.Price)
        val descriptionView: TextView = itemView.findViewById(R.id.Description)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_payment_item, parent, false)
        return PaymentViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: PaymentViewHolder,
        position: Int
    ) {
        val payment = payments[position]

        // A price of 0.0 or below removes the price view from the layout entirely.
        if (payment.price > 0.0) {
            holder.priceView.makeVisible()
            holder.priceView.text = payment.formattedPrice
        } else {
            holder.priceView.setGone()
        }

        // Invisible rather than gone, so the row keeps the description's space. Clearing the text
        // stops a recycled row from showing an old description.
        if (payment.description.isNullOrBlank()) {
            holder.descriptionView.text = ""
            holder.descriptionView.setInvisible()
        } else {
            holder.descriptionView.text = payment.description
            holder.descriptionView.makeVisible()
        }

        // Applied last, after visibility changes, so both views get the colour whether shown or
        // not.
        textColor?.let {
            holder.priceView.setTextColor(it)
            holder.descriptionView.setTextColor(it)
        }
    }

    override fun getItemCount(): Int = payments.size


    /**
     * The colour affects every row, so all rows are rebound.
     */
    fun setTextColor(color: Int?) {
        textColor = color
        notifyDataSetChanged()
    }

    fun setItems(payments: List<OrderPayment>) {
        val isEmpty = itemCount == 0
        val isNewEmpty = payments.isEmpty()
        // The diff must be computed against the old list before the list is replaced.
        val diffResult = DiffUtil.calculateDiff(
            PaymentsDiffCallback(this.payments, payments)
        )
        // Assigned before dispatching, so rows rebound by the dispatch read the new list.
        this.payments = payments.toMutableList()
        diffResult.dispatchUpdatesTo(this)
        // Full refresh when the list becomes empty or stops being empty
        if (isEmpty != isNewEmpty) {
            notifyDataSetChanged()
        }
    }



    /**
     * Both checks use equals. A payment whose fields changed is not treated as the same item, so
     * DiffUtil reports it as a removal plus an insertion rather than an in-place change.
     */
    class PaymentsDiffCallback(
        private val oldOffers: List<OrderPayment>,
        private val newOffers: List<OrderPayment>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldOffers[oldItemPosition] == newOffers[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldOffers[oldItemPosition] == newOffers[newItemPosition]
        }

        override fun getNewListSize(): Int {
            return newOffers.size
        }

        override fun getOldListSize(): Int {
            return oldOffers.size
        }


    }




}
