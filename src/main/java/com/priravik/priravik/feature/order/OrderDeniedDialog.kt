package com.priravik.priravik.feature.order

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.priravik.base.R

/**
 * Tells the user that orders are refused here and offers to call the call centre; the phone is
 * the one the view model chose (remote config for an unavailable region, else the city's support
 * phone). Without a phone only the dismiss button is shown.
 */
class OrderDeniedDialog : DialogFragment() {

    interface CallCenterCallback {
        fun onCallCenterClick(phone: String?)
    }

    private var callback: CallCenterCallback? = null

    private val phone: String?
        get() = arguments?.getString(ARG_PHONE)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setNegativeButton(R.string.Cancel) { dialog, _ -> dialog.dismiss() }
        val phone = phone
        if (!phone.isNullOrBlank()) {
            builder.setMessage(phone)
            builder.setPositiveButton(R.string.Call) { dialog, _ ->
                callback?.onCallCenterClick(phone)
                dialog.dismiss()
            }
        }
        return builder.create()
    }

    companion object {
        private const val ARG_PHONE = "phone"

        fun newInstance(phone: String?, callback: CallCenterCallback?): OrderDeniedDialog =
            OrderDeniedDialog().apply {
                arguments = bundleOf(ARG_PHONE to phone)
                this.callback = callback
            }
    }
}
