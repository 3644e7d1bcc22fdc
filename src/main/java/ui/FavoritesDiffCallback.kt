package ui

import androidx.recyclerview.widget.DiffUtil
import com.priravik.priravik.struct.Template

/**
 * Diff of the favourites list: rows are the same item when their ids match (null entries are the
 * section headers, equal only to a header at the same position); contents compare by value.
 */
class FavoritesDiffCallback(
    private val oldList: List<Template?>,
    private val newList: List<Template?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return if (old == null || new == null) old == null && new == null && oldItemPosition == newItemPosition
        else old.id == new.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
