/*
 * Tells DiffUtil how two template lists differ. Rows are the same item when their ids match, and
 * unchanged when the templates are equal.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import com.priravik.priravik.struct.Template

class TemplateDiffCallback(
    private val mOldItems: List<Template>,
    private val mNewItems: List<Template>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = mOldItems.size
    
    override fun getNewListSize(): Int = mNewItems.size
    
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems[newItemPosition]
        
        // Two null elements count as the same item, but a null paired with a non-null element
        // never does.
        return if (oldItem == null && newItem == null) {
            true
        } else oldItem != null && newItem != null && 
               oldItem.id == newItem.id
    }
    
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems[newItemPosition]
        
        // The content check relies on Template's own equals.
        return if (oldItem == null && newItem == null) {
            true
        } else oldItem != null && newItem != null && oldItem == newItem
    }
}
