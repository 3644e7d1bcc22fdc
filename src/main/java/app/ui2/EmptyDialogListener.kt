package app.ui2

import android.content.DialogInterface

/**
 * Subclasses must still implement onNegativeClick and onPositiveClick; the neutral click and
 * dismiss do nothing by default.
 */
abstract class EmptyDialogListener : DialogListener {
    override fun onNeutralClick(dialog: DialogInterface?) = Unit
    override fun onDismiss(dialog: DialogInterface?) {
        // ignore
    }
}
