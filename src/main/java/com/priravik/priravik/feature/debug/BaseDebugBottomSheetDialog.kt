/*
 * Base for the debug bottom sheets: it opens the sheet fully expanded with the collapsed state
 * skipped, and lets a caller register one callback that runs when the fragment detaches from its
 * host.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseDebugBottomSheetDialog : BottomSheetDialogFragment(){

    /**
     * Holds at most one callback, and each call to the setter replaces the previous one.
     */
    private var onDetachCallback:(()->Unit)? = null

    @Suppress("unused")
    open fun setOnDetachCallback(callback:(()->Unit)?){
        this.onDetachCallback = callback
    }

    override fun onDetach() {
        super.onDetach()

        // Runs after super.onDetach, so the callback sees a fragment that is already detached.
        onDetachCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Show the sheet fully expanded and skip the collapsed state
        val dialog = dialog
        // The dialog is null when the fragment is not shown as a dialog, and then the sheet
        // behaviour is left unchanged.
        if (dialog != null && dialog is BottomSheetDialog) {
            val behavior = (dialog as? BottomSheetDialog)?.behavior
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            behavior?.skipCollapsed = true
        }
    }
}
