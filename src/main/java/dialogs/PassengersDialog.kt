/*
 * Shows a NumberPicker for a seat count and reports the choice or the close to the Listener set by
 * newInstance. The count field follows the picker as it turns. It is saved when state is saved and
 * read back when the dialog is rebuilt, so the shown value survives recreation.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks how many seats to book (1 to [MAX_COUNT]); the listener gets the count or the close. */
class PassengersDialog : DialogFragment() {

    interface Listener {
        fun onSelected(dialog: DialogInterface?, count: Int)
        fun onClosed(dialog: DialogInterface?)
    }

    private var listener: Listener? = null
    private var count: Int = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = NumberPicker(requireContext()).apply {
            minValue = 1
            maxValue = MAX_COUNT
            // A saved count takes precedence over the one from newInstance. coerceIn keeps it in
            // the picker's range, so 12 becomes 8.
            value = (savedInstanceState?.getInt(KEY_COUNT) ?: count).coerceIn(1, MAX_COUNT)
            setOnValueChangedListener { _, _, newValue -> count = newValue }
        }
        return AlertDialog.Builder(requireContext())
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> listener?.onSelected(dialog, picker.value) }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> listener?.onClosed(dialog) }
            .create()
    }

    /**
     * Back or an outside touch reaches onCancel, so the listener hears that close just as it does
     * for the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onClosed(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_COUNT, count)
    }

    companion object {
        private const val MAX_COUNT = 8
        private const val KEY_COUNT = "count"

        fun newInstance(listener: Listener, count: Int): PassengersDialog = PassengersDialog().also {
            it.listener = listener
            // Only the lower bound is applied here, and onCreateDialog clamps the upper one. For
            // example, 0 becomes 1 here, and 10 becomes 8 there.
            it.count = count.coerceAtLeast(1)
        }
    }
}
