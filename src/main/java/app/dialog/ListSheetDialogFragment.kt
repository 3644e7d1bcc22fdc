/*
 * Builds its whole view in code from the arguments that newInstance stores. An optional title
 * TextView comes first, then one CheckedTextView row per item. They sit in a vertical LinearLayout
 * wrapped in a ScrollView, so long lists scroll. Only the title, items and selected index are kept
 * in the bundle. The listener lives in a plain field and hears both a tap and the later dismissal.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import app.ui2.dpToPx
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with a title and a single-choice list of texts. The current item is checked;
 * tapping an item reports it and closes the sheet.
 */
class ListSheetDialogFragment : BottomSheetDialogFragment() {

    interface ListSheetCallbacks {
        fun onItemSelected(which: Int, value: String)

        /**
         * Empty by default, so callers that only care about the choice need not implement it.
         */
        fun onDismiss() {}
    }

    /**
     * Hears the choice. A plain field: after recreation the sheet still works but reports to
     * nobody. Callers may wrap the one set by newInstance.
     */
    var listener: ListSheetCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        val items = args.getStringArrayList(ARG_ITEMS).orEmpty()
        // With the default of -1 no row is checked, and so is any index outside 0 until
        // items.size. For example, selectedIndex 2 checks the third row.
        val selectedIndex = args.getInt(ARG_SELECTED_INDEX, -1)
        val padding = context.dpToPx(16)

        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        args.getString(ARG_TITLE)?.let { titleText ->
            list.addView(TextView(context).apply {
                TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
                setPadding(padding, padding, padding, padding / 2)
                text = titleText
            })
        }
        items.forEachIndexed { index, value ->
            val row = inflater.inflate(android.R.layout.simple_list_item_single_choice, list, false) as CheckedTextView
            row.text = value
            row.isChecked = index == selectedIndex
            row.setOnClickListener {
                // The index and text are reported before the sheet closes. The tap still closes
                // the sheet when no listener is set.
                listener?.onItemSelected(index, value)
                dismissAllowingStateLoss()
            }
            list.addView(row)
        }
        return ScrollView(context).apply { addView(list) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after a tap, because dismissAllowingStateLoss leads here. A listener
        // therefore hears onItemSelected and then onDismiss.
        listener?.onDismiss()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ITEMS = "items"
        private const val ARG_SELECTED_INDEX = "selected_index"

        fun newInstance(
            title: String?,
            items: List<String>,
            selectedIndex: Int,
            listener: ListSheetCallbacks?,
        ): ListSheetDialogFragment = ListSheetDialogFragment().apply {
            // The items are copied into an ArrayList, which is the list type getStringArrayList
            // reads back.
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_ITEMS to ArrayList(items),
                ARG_SELECTED_INDEX to selectedIndex,
            )
            this.listener = listener
        }
    }
}
