/*
 * Bottom sheet for the snack duration, the refresh period in seconds and a switch that disables
 * the splash screen permission. newInstance writes only the non-null values into the arguments.
 * onViewCreated fills the two number fields and the switch from those arguments. On Save, the
 * listener receives the fields parsed as Long, or null for each field that does not parse. As in
 * the other debug sheets, dismissing is left to the listener.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import app.ui.binding.LayoutDebugAppearanceBinding

class SnackSettingsDialog : BaseDebugBottomSheetDialog() {

    private lateinit var binding: LayoutDebugAppearanceBinding

    /**
     * Not kept across re-creation by the system, so it must be set again after that for the
     * buttons to report anything.
     */
    private var listener:Listener? = null
    interface Listener{
        fun onCancel(dialog: BottomSheetDialogFragment)
        fun onApply(dialog: BottomSheetDialogFragment, snackDuration:Long?, refreshPeriodSeconds:Long?, disableSplashScreenPermission:Boolean?)
    }

    fun setListener(listener:Listener?){
        this.listener = listener
    }

    companion object {
        private const val EXTRA_SNACK_DURATION = "extraSnackDuration"
        private const val EXTRA_REFRESH_PERIOD_SECONDS = "extraRefreshPeriodSeconds"
        private const val EXTRA_SPLASH_SCREEN_PERMISSION_DISABLED = "extraSplashScreenPermissionDisabled"

        fun newInstance(snackDuration:Long?, refreshPeriodSeconds:Long?, splashScreenPermissionDisabled: Boolean?, callback:Listener?):SnackSettingsDialog{
            return SnackSettingsDialog().apply {
                setListener(callback)
                arguments = Bundle().apply {
                    // A null value leaves its key out of the bundle, so onViewCreated reads the
                    // missing key's default instead.
                    snackDuration?.let {
                        putLong(EXTRA_SNACK_DURATION, it)
                    }
                    refreshPeriodSeconds?.let {
                        putLong(EXTRA_REFRESH_PERIOD_SECONDS, it)
                    }
                    splashScreenPermissionDisabled?.let {
                        putBoolean(EXTRA_SPLASH_SCREEN_PERMISSION_DISABLED, it)
                    }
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

        // The binding is assigned here, before onViewCreated and the click handlers read it.
        binding = LayoutDebugAppearanceBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        if (args != null){
            // A missing key reads as 0. Any value of 0 or below, whether it was passed or missing,
            // shows an empty field: for example, null becomes 0 and then empty text, while 1500
            // becomes "1500".
            val duration = args.getLong(EXTRA_SNACK_DURATION)
            binding.snackDuration.setText(if (duration > 0) duration.toString() else null)

            val periodSeconds = args.getLong(EXTRA_REFRESH_PERIOD_SECONDS)
            binding.refreshPeriodSeconds.setText(if (periodSeconds > 0) periodSeconds.toString() else null)

            // A missing key reads as false, so newInstance with a null flag starts the switch off.
            binding.disableSplashScreenPermissionSwitch.isChecked = args.getBoolean(EXTRA_SPLASH_SCREEN_PERMISSION_DISABLED, false)
        }

        binding.debugButtons.cancelButton.setOnClickListener(::onCancelClick)
        binding.debugButtons.saveButton.setOnClickListener(::onApplyClick)

    }

    private fun onCancelClick(v: View){
        listener?.onCancel(this@SnackSettingsDialog)
    }

    private fun onApplyClick(v:View){
        // An empty or non-numeric field gives null, while "-5" parses to -5. No range check is
        // made here.
        val duration = binding.snackDuration.text.toString().toLongOrNull()
        val refreshPeriod = binding.refreshPeriodSeconds.text.toString().toLongOrNull()
        // The switch state is always passed as a non-null Boolean, even though the parameter
        // allows null.
        listener?.onApply(this@SnackSettingsDialog, duration, refreshPeriod, binding.disableSplashScreenPermissionSwitch.isChecked)
    }
}
