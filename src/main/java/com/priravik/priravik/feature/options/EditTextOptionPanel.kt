/*
 * Holds its option, flag and listener in plain fields set by `newInstance`, not in fragment
 * arguments. `onCreateView` builds the panel in code as a title, an input and an OK button.
 * Confirming writes the value into the option and calls the listener, and every dismissal,
 * including the one after OK, also calls the listener's `onDismiss`.
 */
package com.priravik.priravik.feature.options

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.priravik.struct.Option

/**
 * Bottom panel to type the value of a free-text option. The edited copy of the option is handed
 * to the listener on confirm; with highlightEmpty an empty value may not be confirmed.
 */
class EditTextOptionPanel : BottomSheetDialogFragment() {

    interface EditTextOptionListener {
        fun onOptionEdited(option: Option)
        fun onDismiss() {}
    }

    private var option: Option? = null
    private var highlightEmpty: Boolean = false
    private var listener: EditTextOptionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val title = TextView(context).apply { text = option?.getTitle() }
        val input = EditText(context).apply {
            // The value type "number" opens the numeric keyboard; any other type opens the text
            // keyboard.
            inputType = if (option?.valueType == "number") InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
            setText(option?.getValue().orEmpty())
            // Puts the cursor after the existing text.
            setSelection(text.length)
        }
        val done = Button(context).apply {
            setText(R.string.Ok)
            setOnClickListener {
                // The text is trimmed first, so a value of only spaces counts as empty.
                val value = input.text?.toString()?.trim().orEmpty()
                // With `highlightEmpty`, an empty value keeps the panel open and moves focus back
                // to the input.
                if (highlightEmpty && value.isEmpty()) {
                    input.requestFocus()
                    return@setOnClickListener
                }
                option?.let {
                    // The option passed to `newInstance` is changed in place, and an empty value
                    // is stored as null. For example, "  " becomes "" and then null.
                    it.value = value.ifEmpty { null }
                    listener?.onOptionEdited(it)
                }
                dismiss()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(title)
            addView(input)
            addView(done)
        }
    }

    /**
     * This also fires after OK, because the click handler calls `dismiss()`.
     */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    companion object {
        fun newInstance(option: Option, highlightEmpty: Boolean, listener: EditTextOptionListener?): EditTextOptionPanel =
            EditTextOptionPanel().apply {
                this.option = option
                this.highlightEmpty = highlightEmpty
                this.listener = listener
            }
    }
}
