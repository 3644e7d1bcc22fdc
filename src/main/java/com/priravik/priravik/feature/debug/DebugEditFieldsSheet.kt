/*
 * Shows a bottom sheet in which the MCC, UDID, phone number and authorization key can each be
 * switched on for change and edited, then passes the result to a caller-supplied listener.
 * newInstance stores the starting texts and switch states in the arguments bundle under the EXTRA_
 * keys declared at the end of the file, and it sets the listener directly on the instance.
 * onViewCreated reads that bundle back into the views and then wires up the switches and buttons.
 * Each switch enables or dims its own input. Save reports all four switch states together with all
 * four texts.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.ui.binding.DebugDeviceInfoBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.priravik.base.R

/**
 * Bottom sheet-диалог для редактирования значений поля "МСС", "UDID", "номер телефона" и "ключ авторизации".
 */

class DebugEditFieldsSheet : BaseDebugBottomSheetDialog() {

    /**
     * Set in onCreateView. Every handler that reads it is attached in onViewCreated, after it is
     * set, so no handler can run while it is still uninitialized.
     */
    private lateinit var binding: DebugDeviceInfoBinding
    /**
     * Null when the caller passed no callback, and in that case both buttons do nothing.
     */
    private var listener: EditFieldsListener? = null

    interface EditFieldsListener {
        /**
         * For each of the four values, this receives whether its switch was on and the text in its
         * field. The text is sent even when the switch is off, and it is null only if reading it
         * threw.
         */
        fun onConfirm(
            dialog: BottomSheetDialogFragment, needChangeMCC: Boolean, mcc: String?,
            needChangeUdid: Boolean, udid: String?, needChangePhoneNumber: Boolean,
            phoneNumber: String?, needChangeAuthKey: Boolean, authKey: String?
        )

        fun onCancel(dialog: BottomSheetDialogFragment)
    }

    companion object {

        fun newInstance(
            needChangeMCC: Boolean,
            mcc: String?,
            needChangeUdid: Boolean,
            udid: String?,
            needChangePhoneNumber: Boolean,
            phoneNumber: String?,
            needChangeAuthKey: Boolean,
            authKey: String?,
            callback: EditFieldsListener?
        ): DebugEditFieldsSheet {
            // The listener is held only in a field and not in the arguments, so it exists only on
            // the instance built here; a restored instance closes itself in onCreate.
            return DebugEditFieldsSheet().apply {
                setListener(callback)
                val bundle = Bundle()
                bundle.putBoolean(EXTRA_NEED_CHANGE_MCC, needChangeMCC)
                // A null value is left out of the bundle, so onViewCreated falls back to an empty
                // string for it. For example, a null mcc opens with an empty MCC field and its
                // switch set from needChangeMCC.
                mcc?.let { bundle.putString(EXTRA_MCC, mcc) }
                bundle.putBoolean(EXTRA_NEED_CHANGE_UDID, needChangeUdid)
                udid?.let { bundle.putString(EXTRA_UDID, udid) }
                bundle.putBoolean(EXTRA_NEED_CHANGE_PHONE_NUMBER, needChangePhoneNumber)
                phoneNumber?.let { bundle.putString(EXTRA_PHONE_NUMBER, phoneNumber) }
                bundle.putBoolean(EXTRA_NEED_CHANGE_AUTH_KEY, needChangeAuthKey)
                authKey?.let { bundle.putString(EXTRA_AUTH_KEY, authKey) }
                arguments = bundle
            }
        }
    }

    private fun onMccCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        setFieldEnabled(binding.mccInput, isChecked)
    }

    private fun onUdidCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        setFieldEnabled(binding.udidInput, isChecked)
    }

    private fun onPhoneCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        setFieldEnabled(binding.phoneNumberInput, isChecked)
    }

    private fun onAuthKeyCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        setFieldEnabled(binding.authKeyInput, isChecked)
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel(this)
    }

    /**
     * Neither this handler nor onCancelClicked closes the sheet itself; the listener receives the
     * dialog along with the values.
     */
    private fun onSubmitClicked(view: View) {
        listener?.onConfirm(
            this,
            binding.changeMccSwitch.isChecked,
            runCatching { binding.mccInput.text.toString() }.getOrNull(),
            binding.changeUdidSwitch.isChecked,
            runCatching { binding.udidInput.text.toString() }.getOrNull(),
            binding.changePhoneNumberSwitch.isChecked,
            runCatching { binding.phoneNumberInput.text.toString() }.getOrNull(),
            binding.changeAuthKeySwitch.isChecked,
            runCatching { binding.authKeyInput.text.toString() }.getOrNull()
        )
    }

    private fun setFieldEnabled(text: TextInputEditText, isChecked: Boolean) {
        text.isEnabled = isChecked
        // An input whose switch is off is dimmed to 60% opacity, and an enabled one is fully
        // opaque.
        text.alpha = if (isChecked) 1.0f else 0.6f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // A sheet restored after its screen is recreated has no listener, so its buttons could do
        // nothing: it closes instead.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent and not attached, so container is not used; the
        // fragment attaches the returned root itself.
        binding = DebugDeviceInfoBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the views keep their layout defaults and none of the inputs is
        // enabled or dimmed here.
        arguments?.apply {
            binding.mccInput.setText(getString(EXTRA_MCC, ""))
            binding.changeMccSwitch.isChecked = getBoolean(EXTRA_NEED_CHANGE_MCC, false)
            binding.udidInput.setText(getString(EXTRA_UDID, ""))
            binding.changeUdidSwitch.isChecked = getBoolean(EXTRA_NEED_CHANGE_UDID, false)
            binding.phoneNumberInput.setText(getString(EXTRA_PHONE_NUMBER, ""))
            binding.changePhoneNumberSwitch.isChecked = getBoolean(EXTRA_NEED_CHANGE_PHONE_NUMBER, false)
            binding.authKeyInput.setText(getString(EXTRA_AUTH_KEY, ""))
            binding.changeAuthKeySwitch.isChecked = getBoolean(EXTRA_NEED_CHANGE_AUTH_KEY, false)

            // These calls are needed because the switches receive their states before their
            // listeners are attached below. Setting isChecked above therefore runs no handler, and
            // without these calls the inputs would not match their switches.
            setFieldEnabled(binding.mccInput, binding.changeMccSwitch.isChecked)
            setFieldEnabled(binding.udidInput, binding.changeUdidSwitch.isChecked)
            setFieldEnabled(binding.phoneNumberInput, binding.changePhoneNumberSwitch.isChecked)
            setFieldEnabled(binding.authKeyInput, binding.changeAuthKeySwitch.isChecked)
        }

        binding.changeMccSwitch.setOnCheckedChangeListener { button, isChecked ->
            onMccCheckedChanged(button, isChecked)
        }
        binding.changeUdidSwitch.setOnCheckedChangeListener { button, isChecked ->
            onUdidCheckedChanged(button, isChecked)
        }
        binding.changePhoneNumberSwitch.setOnCheckedChangeListener { button, isChecked ->
            onPhoneCheckedChanged(button, isChecked)
        }
        binding.changeAuthKeySwitch.setOnCheckedChangeListener { button, isChecked ->
            onAuthKeyCheckedChanged(button, isChecked)
        }
        // Both method references are bound to this instance; the clicked view they receive is
        // ignored.
        binding.debugButtons.cancelButton.setOnClickListener(this::onCancelClicked)
        binding.debugButtons.saveButton.setOnClickListener(this::onSubmitClicked)
    }

    /**
     * Replaces any earlier listener. Passing null leaves both buttons without effect.
     */
    fun setListener(listener: EditFieldsListener?) {
        this.listener = listener
    }

}

/**
 * These keys are shared between newInstance and onViewCreated. As top-level constants in this
 * package, their names must stay distinct from the keys declared in VersionEditSheet.
 */
const val EXTRA_NEED_CHANGE_MCC = "extraNeedChangeMCC"
const val EXTRA_MCC = "extraMCC"
const val EXTRA_NEED_CHANGE_UDID = "extraNeedChangeUdid"
const val EXTRA_UDID = "extraUdid"
const val EXTRA_NEED_CHANGE_PHONE_NUMBER = "extraNeedChangePhoneNumber"
const val EXTRA_PHONE_NUMBER = "extraPhoneNumber"
const val EXTRA_NEED_CHANGE_AUTH_KEY = "extraNeedChangeAuthKey"
const val EXTRA_AUTH_KEY = "extraAuthKey"
