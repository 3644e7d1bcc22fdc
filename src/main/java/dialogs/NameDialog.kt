/*
 * Builds a name dialog from the three FormFields given to newInstance. It creates one EditText per
 * field, in name, surname, patronymic order, inside a padded vertical layout. The positive
 * button's click handler is installed once the dialog shows, so a failed required check can keep
 * the dialog open. On success the trimmed texts go to the listener and the dialog closes.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui2.dpToPx
import com.priravik.priravik.struct.FormField

/**
 * Asks for name, surname and patronymic, each prefilled from its form field; a field the form marks
 * required must not stay empty. The listener gets the three texts (empty ones as null).
 */
class NameDialog : DialogFragment() {

    interface Listener {
        fun onConfirmed(name: String?, surname: String?, patronymic: String?)
    }

    private var title: String? = null
    private var fields: List<FormField> = emptyList()
    private var buttonText: String? = null
    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val padding = context.dpToPx(16)
        // The edits share indices with fields, which the required check and the listener call rely
        // on.
        val edits = fields.map { field ->
            EditText(context).apply { setText(field.value.orEmpty()) }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Top padding is half the side padding and the bottom has none. With 16dp sides, the
            // top is 8dp.
            setPadding(padding, padding / 2, padding, 0)
            edits.forEach { addView(it) }
        }
        // A click listener given to the builder is followed by the dialog closing. Setting the
        // button's own OnClickListener after show replaces that, so the dialog can stay open.
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setPositiveButton(buttonText ?: getString(android.R.string.ok), null)
            .create()
        dialog.setOnShowListener {
            // getButton returns the button only once the dialog exists and is shown, so the
            // handler is set here.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Text is trimmed, and blank text becomes null. For example, "  " gives null and "
                // Ann " gives "Ann".
                val values = edits.map { it.text?.toString()?.trim()?.takeIf { text -> text.isNotEmpty() } }
                // Finds the index of the first required field left empty. Only that edit gets the
                // error, and the click returns without closing.
                val missing = fields.indices.firstOrNull { fields[it].isRequired && values[it] == null }
                if (missing != null) {
                    edits[missing].error = getString(com.priravik.base.R.string.RequiredField)
                    return@setOnClickListener
                }
                // getOrNull keeps this call valid even when fields holds fewer than three entries.
                listener?.onConfirmed(values.getOrNull(0), values.getOrNull(1), values.getOrNull(2))
                dismissAllowingStateLoss()
            }
        }
        return dialog
    }

    companion object {
        fun newInstance(
            title: String,
            name: FormField,
            surname: FormField,
            patronymic: FormField,
            cancelable: Boolean,
            buttonText: String,
            listener: Listener
        ): NameDialog = NameDialog().also {
            it.title = title
            it.fields = listOf(name, surname, patronymic)
            it.buttonText = buttonText
            it.listener = listener
            // isCancelable decides whether back or an outside touch may close the dialog, which
            // happens without onConfirmed.
            it.isCancelable = cancelable
        }
    }
}
