package com.priravik.priravik.feature.order.rent_car_agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.common.openUrl
import app.ui.binding.RentCarAgreementBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.remoteconfig.RemoteConfigManager

/**
 * The rent-car agreement confirmation shown before a trip is saved or ordered in the
 * AGREEMENT_PANEL flow (CreateOrderFlow). Tapping the details opens the agreement (remote config
 * "rentCarAgreementUrl", as RentCarAgreementViewModel does); the rent button accepts, closes the
 * sheet and runs onAccepted. Closing the sheet any other way runs nothing.
 */
class RentCarAgreementDialog : BottomSheetDialogFragment() {

    private var onAccepted: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is not restored after the process is recreated, so such a sheet closes
        // instead of accepting into nothing.
        if (onAccepted == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RentCarAgreementBinding.inflate(inflater, container, false)
        binding.details.setOnClickListener {
            val url = runCatching { RemoteConfigManager().getCachedString("rentCarAgreementUrl") }.getOrNull()
            if (!url.isNullOrBlank()) {
                requireContext().openUrl(url, true)
            }
        }
        binding.rentCarButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                val accepted = onAccepted
                dismissAllowingStateLoss()
                accepted?.invoke()
            }
        })
        return binding.root
    }

    companion object {
        private const val TAG = "rent_car_agreement"

        /** Shows the sheet unless the state is already saved; onAccepted runs after acceptance. */
        fun show(fragmentManager: FragmentManager, onAccepted: () -> Unit) {
            if (fragmentManager.isStateSaved) return
            RentCarAgreementDialog().apply {
                this.onAccepted = onAccepted
            }.show(fragmentManager, TAG)
        }
    }
}
