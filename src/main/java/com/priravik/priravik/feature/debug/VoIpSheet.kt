/*
 * Shows a debug bottom sheet with a VoIP switch whose start value comes from the arguments.
 * Turning the switch off disconnects at once through the injected interactor. The chosen value
 * reaches the listener only when save is tapped, and cancel asks the listener to close the sheet.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DebugVoipBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.priravik.feature.voip.VoIpInteractor
import javax.inject.Inject

class VoIpSheet : VoIpSheetHiltBase() {

    companion object Factory {
        fun newInstance(isVoIpEnabled: Boolean, callback: VoIpSheetListener?): VoIpSheet {
            val fragment = VoIpSheet()
            fragment.setListener(callback)
            val args = Bundle()
            args.putBoolean("EXTRA_VOIP_STATUS", isVoIpEnabled)
            fragment.arguments = args
            return fragment
        }
    }

    interface VoIpSheetListener {
        fun onCloseRequested(sheet: BottomSheetDialogFragment)
        fun onVoIpConfirmed(sheet: BottomSheetDialogFragment, isVoIpEnabled: Boolean)
    }

    private lateinit var binding: DebugVoipBinding
    private var listener: VoIpSheetListener? = null

    /**
     * Must be injected before the switch can be turned off, because the change handler reads this
     * lateinit field and an unset one throws.
     */
    @Inject
    lateinit var voIpInteractor: VoIpInteractor


    fun setListener(listener: VoIpSheetListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DebugVoipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle and a missing key both fall back to enabled.
        binding.voipSwitch.isChecked = arguments?.getBoolean("EXTRA_VOIP_STATUS", true) ?: true
        // Turning the switch back on does not reconnect here; only the save callback reports the
        // new value.
        binding.voipSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) voIpInteractor.disconnect()
        }
        binding.run {
            debugButtonsBinding.cancelButton.setOnClickListener { listener?.onCloseRequested(this@VoIpSheet) }
            debugButtonsBinding.saveButton.setOnClickListener {
                // Reads the switch at tap time; without a listener the tap is ignored.
                listener?.onVoIpConfirmed(
                    this@VoIpSheet,
                    isVoIpEnabled = voipSwitch.isChecked,
                )
            }
        }
    }
}
