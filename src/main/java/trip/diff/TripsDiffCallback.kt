/*
 * Compares two snapshots of trip items for DiffUtil. Rows match by id. Their contents count as
 * unchanged only when the items are equal, the new title is not DRIVER_SET, and both snapshots
 * share one city id.
 */
package trip.diff

import androidx.recyclerview.widget.DiffUtil

import com.priravik.priravik.ui.adapters.TripsAdapter

class TripsDiffCallback(
    private val mOldItems: List<TripsAdapter.TripItem>,
    private val mNewItems: List<TripsAdapter.TripItem>,
    private val oldCityId: Int,
    private val newCityId: Int
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = mOldItems.size

    override fun getNewListSize(): Int = mNewItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items in the DRIVER_SET state, or after a city change, are always rebound
        return mOldItems.getOrNull(oldItemPosition) == mNewItems.getOrNull(newItemPosition)
                && "DRIVER_SET" != mNewItems.getOrNull(newItemPosition)?.title
                && oldCityId == newCityId
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items with equal ids count as one row, moved or updated. A position past either list
        // gives null on that side.
        return mOldItems.getOrNull(oldItemPosition)?.id == mNewItems.getOrNull(newItemPosition)?.id
    }
}
