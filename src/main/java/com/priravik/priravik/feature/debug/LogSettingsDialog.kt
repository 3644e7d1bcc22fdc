/*
 * Bottom sheet with two switches that turn network logging and analytics logging on or off.
 * newInstance stores the starting states in the fragment arguments and sets the Listener.
 * onViewCreated copies those states into the switches, and the Cancel and Save buttons report back
 * through the Listener. Save passes the switch states as they are at click time. The dialog does
 * not dismiss itself: it passes itself to the listener, which decides what to do with it.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import app.ui.binding.DebugLoggingBinding

class LogSettingsDialog : BaseDebugBottomSheetDialog() {

    private lateinit var binding: DebugLoggingBinding

    /**
     * Kept only in this field, not in the arguments or saved state, so a fragment that the system
     * re-creates has no listener until setListener is called again. Until then, clicks do nothing.
     */
    private var listener:Listener? = null
    interface Listener{
        fun onCancel(dialog: BottomSheetDialogFragment)
        fun onApply(dialog: BottomSheetDialogFragment, enableNetworkLog:Boolean, enableAnalyticsLog:Boolean)
    }

    fun setListener(listener:Listener?){
        this.listener = listener
    }

    companion object {
        private const val EXTRA_NETWORK_LOG_ENABLED = "extraNetworkLog"
        private const val EXTRA_ANALYTICS_LOG_ENABLED = "extraAnalyticsLog"

        fun newInstance(enableNetworkLog:Boolean, enableAnalyticsLog:Boolean, callback:Listener?):LogSettingsDialog{
            return LogSettingsDialog().apply {
                setListener(callback)
                arguments = Bundle().apply {
                    putBoolean(EXTRA_NETWORK_LOG_ENABLED, enableNetworkLog)
                    putBoolean(EXTRA_ANALYTICS_LOG_ENABLED, enableAnalyticsLog)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The binding is assigned here, and onViewCreated and both click handlers depend on it.
        // Reading it before onCreateView throws, because it is lateinit.
        binding = DebugLoggingBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        // With no arguments, the switches keep their layout defaults.
        if (args != null){
            // A missing key reads as false, so the switch starts off.
            binding.networkSwitch.isChecked = args.getBoolean(EXTRA_NETWORK_LOG_ENABLED, false)
            binding.analyticsSwitch.isChecked = args.getBoolean(EXTRA_ANALYTICS_LOG_ENABLED, false)
        }

        binding.debugButtons.cancelButton.setOnClickListener(::onCancelClick)
        binding.debugButtons.saveButton.setOnClickListener(::onApplyClick)

    }

    private fun onCancelClick(v: View){
        listener?.onCancel(this@LogSettingsDialog)
    }

    private fun onApplyClick(v:View){

        listener?.onApply(this@LogSettingsDialog,
            binding.networkSwitch.isChecked,
            binding.analyticsSwitch.isChecked)
    }
}
