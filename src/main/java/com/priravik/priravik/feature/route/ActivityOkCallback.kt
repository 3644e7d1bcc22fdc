/*
 * Turns a click on the alert dialog's neutral button into a call of the supplied action.
 */
package com.priravik.priravik.feature.route

import app.dialog.AlertDialogFragment

internal class ActivityOkCallback(
    val action: () -> Unit,
) : AlertDialogFragment.AlertDialogListenerAdapter() {

    override fun onNeutralClick(tag: Int) {
        action()
    }
}
