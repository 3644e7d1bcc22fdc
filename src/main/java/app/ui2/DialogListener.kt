/*
 * Callback contract for a dialog's neutral, negative and positive buttons and its dismissal, each
 * taking a nullable dialog.
 */
package app.ui2

import android.content.DialogInterface

interface DialogListener {
    fun onNeutralClick(dialog: DialogInterface?)

    fun onNegativeClick(dialog: DialogInterface?)

    fun onPositiveClick(dialog: DialogInterface?)

    fun onDismiss(dialog: DialogInterface?)
}
