package app.ui2

import android.content.DialogInterface

/**
 * Subclasses must still implement onCancel and onClose; show and dismiss do nothing by default.
 */
abstract class EmptyDialogListener : DialogListener {
    override fun onShow(dialog: DialogInterface?) = Unit
    override fun onDismiss(dialog: DialogInterface?) {
        // ignore
    }
}
