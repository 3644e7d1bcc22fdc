package ui.style

import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter

/**
 * A dialog's list adapter whose rows get the app's typeface: every call goes to [delegate], and
 * the row views it makes pass through TypefaceApplier.
 */
class ListAdapterWrapper(private val delegate: ListAdapter) : ListAdapter by delegate {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = delegate.getView(position, convertView, parent)
        TypefaceApplier.applyTypefaceRecursively(view)
        return view
    }
}
