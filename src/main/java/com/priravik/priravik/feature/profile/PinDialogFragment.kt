/*
 * Shows a dialog that asks for a four-character code and passes an accepted code to an optional
 * PinListener. newInstance puts the title and message into the arguments. onCreateDialog inflates
 * the binding, wires the two buttons and fills in the texts. onResume then moves focus and the
 * keyboard to the code field. The binding exists from onCreateDialog until onDestroyView, and
 * every later use goes through safe calls, so callbacks after that point do nothing.
 */
package com.priravik.priravik.feature.profile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.dialog.TitledDialogFragment
import app.ui.binding.DeleteProfileDialogBinding
import app.ui2.DialogFactory
import app.ui2.EmptyDialogListener
import com.priravik.base.R
import com.priravik.priravik.extensions.showKeyboard
import ui.style.DialogStyler

class PinDialogFragment : TitledDialogFragment() {

    private var binding: DeleteProfileDialogBinding? = null

    /**
     * Set by the caller; when it is null, an accepted code is dropped but the dialog still
     * dismisses.
     */
    var listener: PinListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DeleteProfileDialogBinding.inflate(LayoutInflater.from(requireActivity()))

        val alertDialog = AlertDialog.Builder(requireActivity(), R.style.PriravikDialogTheme)
            .setView(binding?.root)
            .create()

        DialogFactory.configureCustomButtons(
            alertDialog,
            binding?.dialogButtons?.root,
            requireContext().getString(R.string.Cancel),
            getString(R.string.send),
            null,
            object : EmptyDialogListener() {
                // Reads the code field; a missing binding or text gives "", which fails the length
                // check and leaves the dialog open.
                override fun onNegativeClick(di: DialogInterface?) {
                    val pin = binding?.codeView?.text?.toString() ?: ""
                    // Only a complete four-character code is accepted
                    if (pin.length == 4) {
                        listener?.onPinEntered(pin)
                        di?.dismiss()
                    }
                }

                // Closes the dialog without calling the listener, so no code is delivered.
                override fun onPositiveClick(di: DialogInterface?) {
                    di?.dismiss()
                }
            })

        val title = arguments?.getString("title_extra")
        binding?.titleText?.let { view ->
            view.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
            view.text = title
        }
        binding?.messageText?.text = arguments?.getString("message_extra")

        DialogStyler.applyDialogStyle(alertDialog)

        return alertDialog
    }

    companion object {
        fun newInstance(title: String?, message: String?): PinDialogFragment {
            val bundle = Bundle().apply {
                // These keys must match the ones read back in onCreateDialog, or the title and
                // message come out null.
                putString("title_extra", title)
                putString("message_extra", message)
            }
            return PinDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Posting runs the focus step on a later pass of the UI thread's message queue instead of
        // inside onResume itself.
        binding?.codeView?.post {
            focusPinField()
        }
    }

    private fun focusPinField() {
        binding?.codeView?.requestFocus()

        showKeyboard(binding?.codeView)
    }

    interface PinListener {
        fun onPinEntered(pin: String)
    }

}
