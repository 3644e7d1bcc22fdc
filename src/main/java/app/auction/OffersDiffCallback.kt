/*
 * Tells DiffUtil how two offer lists differ. Offers match by id, and a matched offer counts as
 * unchanged only when equals holds, so a change to any compared field rebinds its row.
 */
package app.auction

import androidx.recyclerview.widget.DiffUtil
import com.priravik.priravik.struct.auction.AuctionOffer

class OffersDiffCallback(private val oldOffers: List<AuctionOffer>, private val newOffers: List<AuctionOffer>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldOffers[oldItemPosition].id == newOffers[newItemPosition].id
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
