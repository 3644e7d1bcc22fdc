package com.priravik.priravik.ui.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A yes/no question ([DialogInfo] gives its texts). The positive listener gets the pressed button
 * and the dialog closes after it; the negative button only closes the dialog.
 */
class ConfirmDialogFragment : DialogFragment() {

    private var positiveListener: ((View) -> Unit)? = null

    fun setPositiveListener(listener: (View) -> Unit) {
        positiveListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val info = arguments?.getParcelable<DialogInfo>(ARG_INFO) ?: DialogInfo()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(info.title)
            .setMessage(info.message)
            .setPositiveButton(info.okButton ?: getString(android.R.string.ok), null)
            .setNegativeButton(info.cancelButton ?: getString(android.R.string.cancel), null)
            .create()
        // The click is taken over on show, so the listener gets the button view itself.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { view ->
                positiveListener?.invoke(view)
                dismissAllowingStateLoss()
            }
        }
        return dialog
    }

    class Factory {
        fun newInstance(info: DialogInfo): ConfirmDialogFragment =
            ConfirmDialogFragment().apply { arguments = bundleOf(ARG_INFO to info) }
    }

    companion object {
        private const val ARG_INFO = "dialog_info"

        @JvmField
        val factory = Factory()
    }
}
