/*
 * Shows carriers in a RecyclerView. The carrier whose id matches the selected id is highlighted,
 * and a price appears beside each carrier that has one. setCarriers replaces the list and clears
 * the prices, so setPrices must be called after it for the prices to stay; both calls redraw every
 * row. Prices are looked up by the carrier id as a string. Tapping a row hands its carrier to the
 * listener given at construction.
 */
package app.tariffs

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.TariffCalculateResponse
import com.priravik.tools.ViewExtension

class CarriersAdapter(
    private val mCallback: OnCarrierClickListener
) : RecyclerView.Adapter<CarriersAdapter.CarrierViewHolder>() {

    private var carriers: List<Carrier> = listOf()
    /**
     * Null until setPrices runs. Keys are carrier ids as strings, so carrier id 12 matches key
     * "12".
     */
    private var prices: Map<String, TariffCalculateResponse>? = null
    /**
     * Id of the highlighted carrier; it stays 0 until setCarriers sets it.
     */
    private var selectedId: Int = 0

    inner class CarrierViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.carrier_title)
        val subtitleView: TextView = itemView.findViewById(R.id.carrier_subtitle)
        val priceView: TextView = itemView.findViewById(R.id.carrier_price)
    }

    interface OnCarrierClickListener {
        fun onCarrierClick(carrier: Carrier)
    }

    fun setPrices(prices: Map<String, TariffCalculateResponse>) {
        this.prices = prices
        notifyDataSetChanged()
    }

    fun setCarriers(carriers: List<Carrier>, selectedId: Int) {
        this.carriers = carriers
        this.prices = null
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = carriers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarrierViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_priravik_carriers, parent, false)
        val viewHolder = CarrierViewHolder(view)
        // The listener is attached once per holder, so the position is read at tap time rather
        // than captured here, because recycled holders show other rows.
        view.setOnClickListener { onItemClick(viewHolder, view) }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: CarrierViewHolder, position: Int) {
        val carrier = carriers[position]
        val itemView = viewHolder.itemView

        itemView.background = if (carrier.id == selectedId) {
            ContextCompat.getDrawable(itemView.context, R.drawable.selector)
        } else {
            null
        }

        viewHolder.titleView.text = carrier.title
        if (!TextUtils.isEmpty(carrier.subtitle)) {
            viewHolder.subtitleView.text = carrier.subtitle
            ViewExtension.setVisibility(viewHolder.subtitleView, View.VISIBLE)
        } else {
            ViewExtension.setVisibility(viewHolder.subtitleView, View.GONE)
        }

        if (prices != null && prices!!.containsKey(carrier.id.toString())) {
            ViewExtension.setVisibility(viewHolder.priceView, View.VISIBLE)
            viewHolder.priceView.text = prices!![carrier.id.toString()]!!.price
        } else {
            // INVISIBLE rather than GONE keeps the price's space in the row, so the layout does
            // not shift when a price arrives.
            ViewExtension.setVisibility(viewHolder.priceView, View.INVISIBLE)
        }
    }

    private fun onItemClick(viewHolder: CarrierViewHolder, view: View) {
        val position = viewHolder.bindingAdapterPosition
        // NO_POSITION occurs when the row was removed, or the data changed and layout has not
        // caught up; the tap is then dropped.
        if (position != RecyclerView.NO_POSITION) {
            val carrier = carriers[position]
            mCallback.onCarrierClick(carrier)
        }
    }
}
