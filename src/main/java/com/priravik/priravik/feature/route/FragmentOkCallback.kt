/*
 * Runs the supplied action when the alert dialog's neutral button is clicked, ignoring the passed
 * value.
 */
package com.priravik.priravik.feature.route

import app.dialog.AlertDialogFragment

internal class FragmentOkCallback(
    val action: () -> Unit,
) : AlertDialogFragment.AlertDialogListenerAdapter() {

    override fun onNeutralClick(which: Int) {
        action()
    }
}
