/*
 * Tells DiffUtil how tariff lists changed: items match by id, contents match by data-class
 * equality, and each change carries the same payload.
 */
package app.tariffs.panel

import androidx.recyclerview.widget.DiffUtil
import app.tariffs.panel.TariffsAdapter.TariffItem

class TariffsDiffCallback(
    private val mOldItems: List<TariffItem>,
    private val mNewItems: List<TariffItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = mOldItems.size

    override fun getNewListSize(): Int = mNewItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems.getOrNull(oldItemPosition)
        val newItem = mNewItems.getOrNull(newItemPosition)
        // With getOrNull, an out-of-range position compares as null, so two out-of-range positions
        // count as the same.
        return oldItem?.id == newItem?.id
    }


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems.getOrNull(oldItemPosition)
        val newItem = mNewItems.getOrNull(newItemPosition)
        return oldItem == newItem
    }

    /**
     * TariffsAdapter ignores this payload and rebinds the whole item.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return "ChangePayload"
    }
}
