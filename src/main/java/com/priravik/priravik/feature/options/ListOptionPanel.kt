/*
 * Like the text panel, it keeps the option and callback in fields set by `newInstance`. Each
 * `onCreateView` rebuilds one radio row per item. It never changes the option itself: it only
 * passes the picked key to the callback.
 */
package com.priravik.priravik.feature.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.priravik.struct.Option

/**
 * Bottom panel to pick one value of a list option: one radio row per item, the current value
 * checked. Picking a row reports its key and closes the panel.
 */
class ListOptionPanel : BottomSheetDialogFragment() {

    private var option: Option? = null
    private var onValueSelected: ((String?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val items = option?.getItems().orEmpty()
        val group = RadioGroup(context)
        items.forEachIndexed { index, item ->
            group.addView(RadioButton(context).apply {
                // `RadioGroup` tracks the checked button by view id, so each row gets a fresh one.
                id = View.generateViewId()
                text = item.getValue()
                // The row is checked when its key equals the option's current value; when none
                // match, no row is checked.
                isChecked = item.getKey() == option?.getValue()
                // A tap on the row that is already checked still reports its key and closes the
                // panel.
                setOnClickListener {
                    onValueSelected?.invoke(items[index].getKey())
                    dismiss()
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = option?.getTitle() })
            addView(group)
        }
    }

    companion object {
        fun newInstance(option: Option, onValueSelected: (String?) -> Unit): ListOptionPanel =
            ListOptionPanel().apply {
                this.option = option
                this.onValueSelected = onValueSelected
            }
    }
}
