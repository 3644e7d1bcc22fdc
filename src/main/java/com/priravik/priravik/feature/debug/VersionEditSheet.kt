/*
 * Shows a bottom sheet in which the app's version name and version code can each be switched on
 * for change and edited, then reports the result to a caller-supplied listener. newInstance puts
 * the starting texts and switch states into the arguments bundle under the EXTRA_ keys declared at
 * the end of the file, and it sets the listener on the instance. onViewCreated restores these
 * values into the views and then wires up the switches and buttons. Each switch enables or dims
 * its own input. Save sends both switch states together with both texts.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.ui.binding.LayoutDebugAppInfoBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.priravik.base.R

/**
 * Bottom sheet-диалог для редактирования значений поля "Версия приложения".
 */

class VersionEditSheet : BaseDebugBottomSheetDialog() {

    private lateinit var binding: LayoutDebugAppInfoBinding
    /**
     * Held only on the instance and not in the arguments. Unlike DebugEditFieldsSheet, onCreate
     * here does not close an instance whose listener is null, so such a sheet stays open and its
     * buttons do nothing.
     */
    private var listener: VersionEditListener? = null

    interface VersionEditListener {
        /**
         * Both texts are sent whatever the switches show, and each is null only if reading it
         * threw.
         */
        fun onConfirm(
            dialog: BottomSheetDialogFragment, needChangeVersionName: Boolean,
            versionName: String?, needChangeVersionCode: Boolean, versionCode: String?
        )

        fun onCancel(dialog: BottomSheetDialogFragment)
    }

    companion object {

        fun newInstance(
            needChangeVersionName: Boolean,
            versionName: String?,
            needChangeVersionCode: Boolean,
            versionCode: String?,
            callback: VersionEditListener?
        ): VersionEditSheet {
            return VersionEditSheet().apply {
                setListener(callback)
                val bundle = Bundle()
                bundle.putBoolean(EXTRA_NEED_CHANGE_VERSION_NAME, needChangeVersionName)
                // A null versionName or versionCode is left out of the bundle, so onViewCreated
                // shows an empty field for it.
                versionName?.let { bundle.putString(EXTRA_VERSION_NAME, versionName) }
                bundle.putBoolean(EXTRA_NEED_CHANGE_VERSION_CODE, needChangeVersionCode)
                versionCode?.let { bundle.putString(EXTRA_VERSION_CODE, versionCode) }
                arguments = bundle
            }
        }
    }

    private fun onVersionNameCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        setFieldEnabled(binding.etVersionName, isChecked)
    }

    private fun onVersionCodeCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        setFieldEnabled(binding.etVersionCode, isChecked)
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel(this)
    }

    private fun onSubmitClicked(view: View) {
        // Does not close the sheet; the listener receives the dialog along with the two flags and
        // texts.
        listener?.onConfirm(
            this,
            binding.changeVersionNameSwitch.isChecked,
            runCatching { binding.etVersionName.text.toString() }.getOrNull(),
            binding.changeVersionCodeSwitch.isChecked,
            runCatching { binding.etVersionCode.text.toString() }.getOrNull()
        )
    }

    private fun setFieldEnabled(text: TextInputEditText, isChecked: Boolean) {
        text.isEnabled = isChecked
        // A field whose switch is off is shown at 60% opacity.
        text.alpha = if (isChecked) 1.0f else 0.6f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached, so container goes unused; the fragment
        // attaches the returned root.
        binding = LayoutDebugAppInfoBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the views keep their layout defaults and neither input is enabled or
        // dimmed here.
        arguments?.apply {
            binding.etVersionName.setText(getString(EXTRA_VERSION_NAME, ""))
            binding.changeVersionNameSwitch.isChecked =
                getBoolean(EXTRA_NEED_CHANGE_VERSION_NAME, false)
            binding.etVersionCode.setText(getString(EXTRA_VERSION_CODE, ""))
            binding.changeVersionCodeSwitch.isChecked =
                getBoolean(EXTRA_NEED_CHANGE_VERSION_CODE, false)

            // Needed because the switches are set before their listeners are attached below.
            // Setting isChecked above runs no handler, so these calls bring the inputs in line
            // with the switches.
            setFieldEnabled(binding.etVersionName, binding.changeVersionNameSwitch.isChecked)
            setFieldEnabled(binding.etVersionCode, binding.changeVersionCodeSwitch.isChecked)

        }
        binding.changeVersionNameSwitch.setOnCheckedChangeListener { button, isChecked ->
            onVersionNameCheckedChanged(button, isChecked)
        }
        binding.changeVersionCodeSwitch.setOnCheckedChangeListener { button, isChecked ->
            onVersionCodeCheckedChanged(button, isChecked)
        }
        // Clicks reach the two handlers through bound method references, which ignore the clicked
        // view.
        binding.debugButtons.cancelButton.setOnClickListener(this::onCancelClicked)
        binding.debugButtons.saveButton.setOnClickListener(this::onSubmitClicked)
    }

    /**
     * Replaces any earlier listener; with null, both buttons do nothing.
     */
    fun setListener(listener: VersionEditListener?) {
        this.listener = listener
    }

}

/**
 * Argument keys read back in onViewCreated. They share the package's top-level namespace with the
 * keys in DebugEditFieldsSheet.
 */
const val EXTRA_NEED_CHANGE_VERSION_NAME = "extraNeedChangeVersionName"
const val EXTRA_VERSION_NAME = "extraVersionName"
const val EXTRA_NEED_CHANGE_VERSION_CODE = "extraNeedChangeVersionCode"
const val EXTRA_VERSION_CODE = "extraVersionCode"
