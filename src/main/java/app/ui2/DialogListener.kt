package app.ui2

import android.content.DialogInterface

/**
 * A dialog is passed as nullable, so implementations must cope with null.
 */
interface DialogListener {
    fun onShow(dialog: DialogInterface?)

    fun onCancel(dialog: DialogInterface?)

    fun onClose(dialog: DialogInterface?)

    fun onDismiss(dialog: DialogInterface?)
}
