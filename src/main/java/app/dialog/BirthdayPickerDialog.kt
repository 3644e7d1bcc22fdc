package app.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import app.tariffs.widget.PanelActions
import com.priravik.base.R
import java.util.Calendar

/**
 * A date picker for a birth date: no date after today can be picked. The callback hears onOpen
 * when the picker is shown, onResize(year, month, day) with the picked date (month counted from
 * 1) and onClose when the picker goes away.
 */
class BirthdayPickerDialog : AppCompatDialogFragment() {

    // A plain field: after recreation the picker reports to nobody.
    private var callback: PanelActions? = null

    fun setCallback(callback: PanelActions?) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val today = Calendar.getInstance()
        // The picker opens on the same day DEFAULT_AGE years back.
        val start = (today.clone() as Calendar).apply { add(Calendar.YEAR, -DEFAULT_AGE) }
        val dialog = DatePickerDialog(
            requireContext(),
            R.style.PriravikDialogTheme,
            { _, year, month, dayOfMonth -> callback?.onResize(year, month + 1, dayOfMonth) },
            start.get(Calendar.YEAR),
            start.get(Calendar.MONTH),
            start.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.setOnShowListener { callback?.onOpen() }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onClose()
    }

    private companion object {
        const val DEFAULT_AGE = 18
    }
}
