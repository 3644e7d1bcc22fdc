package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.ui2.dpToPx
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.priravik.base.R
import ui.style.DialogStyler

/**
 * A dialog that asks for one line of text. The entered value is checked against the named
 * validators ("notEmpty", "validEmail") before it is handed on; an invalid value keeps the dialog
 * open and shows the error on the field.
 */
class InputDialogs : TitledDialogFragment() {

    /** Hears the saved value. */
    interface Listener {
        fun onSave(value: String)
    }

    /** Hears the entered value. */
    interface Callback {
        fun onValueEntered(value: String)
    }

    /** Hears the submitted value. */
    interface Callbacks {
        fun onSubmit(value: String)
    }

    // The receivers are plain fields, so after recreation the dialog closes without an answer.
    private var listener: Listener? = null
    private var callback: Callback? = null
    private var callbacks: Callbacks? = null

    private var editText: TextInputEditText? = null
    private var inputLayout: TextInputLayout? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val context = requireContext()

        inputLayout = TextInputLayout(context).apply {
            hint = args.getString(ARG_HINT)
        }
        editText = TextInputEditText(inputLayout!!.context).apply {
            inputType = args.getInt(ARG_INPUT_TYPE, InputType.TYPE_CLASS_TEXT)
            isSingleLine = true
            // The restored text wins over the default value after recreation.
            setText(savedInstanceState?.getString(ARG_DEFAULT_VALUE) ?: args.getString(ARG_DEFAULT_VALUE))
            text?.let { setSelection(it.length) }
        }
        inputLayout!!.addView(editText)
        val container = FrameLayout(context).apply {
            val padding = context.dpToPx(20)
            setPadding(padding, padding / 2, padding, 0)
            addView(
                inputLayout,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }

        val builder = AlertDialog.Builder(context, R.style.PriravikDialogTheme)
            .setView(container)
            .setPositiveButton(args.getString(ARG_BUTTON_TEXT) ?: getString(R.string.Ok), null)
            .setNegativeButton(R.string.Cancel, null)
        args.getString(ARG_TITLE)?.let { builder.setTitle(it) }
        args.getString(ARG_MESSAGE)?.let { builder.setMessage(it) }
        val dialog = builder.create()

        // The positive button is wired after show so that an invalid value does not close it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { submit() }
            if (args.getBoolean(ARG_SHOW_KEYBOARD)) {
                editText?.requestFocus()
            }
        }
        if (args.getBoolean(ARG_SHOW_KEYBOARD)) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        DialogStyler.applyDialogStyle(dialog)
        return dialog
    }

    private fun submit() {
        val args = requireArguments()
        val value = editText?.text?.toString()?.trim() ?: ""
        val error = if (args.getBoolean(ARG_VALIDATE)) validate(value, args.getStringArrayList(ARG_VALIDATORS).orEmpty()) else null
        if (error != null) {
            inputLayout?.error = error
            editText?.requestFocus()
            return
        }
        inputLayout?.error = null
        listener?.onSave(value)
        callback?.onValueEntered(value)
        callbacks?.onSubmit(value)
        dismissAllowingStateLoss()
    }

    /**
     * Returns the message of the first validator the value fails, or null when it passes all.
     * Unknown validator names pass.
     */
    private fun validate(value: String, validators: List<String>): String? {
        for (validator in validators) {
            when (validator) {
                VALIDATOR_NOT_EMPTY -> if (value.isEmpty()) return getString(R.string.field_empty)
                VALIDATOR_VALID_EMAIL -> if (value.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                    return getString(R.string.error_email)
                }
            }
        }
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        editText?.text?.let { outState.putString(ARG_DEFAULT_VALUE, it.toString()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        editText = null
        inputLayout = null
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_HINT = "hint"
        private const val ARG_DEFAULT_VALUE = "default_value"
        private const val ARG_INPUT_TYPE = "input_type"
        private const val ARG_VALIDATORS = "validators"
        private const val ARG_VALIDATE = "validate"
        private const val ARG_SHOW_KEYBOARD = "show_keyboard"
        private const val ARG_BUTTON_TEXT = "button_text"

        const val VALIDATOR_NOT_EMPTY = "notEmpty"
        const val VALIDATOR_VALID_EMAIL = "validEmail"

        /**
         * Builds the dialog; one of the three receivers hears the value. Validation runs when
         * validateInput is true, which it is by default whenever validators are named.
         */
        fun newInstance(
            title: String? = null,
            defaultValue: String? = null,
            message: String? = null,
            hint: String? = null,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            validationTypes: List<String> = emptyList(),
            validateInput: Boolean = validationTypes.isNotEmpty(),
            showKeyboard: Boolean = true,
            buttonText: String? = null,
            positiveButtonTitle: String? = buttonText,
            listener: Listener? = null,
            callback: Callback? = null,
            callbacks: Callbacks? = null,
        ): InputDialogs = InputDialogs().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_MESSAGE to message,
                ARG_HINT to hint,
                ARG_DEFAULT_VALUE to defaultValue,
                ARG_INPUT_TYPE to inputType,
                ARG_VALIDATORS to ArrayList(validationTypes),
                ARG_VALIDATE to validateInput,
                ARG_SHOW_KEYBOARD to showKeyboard,
                ARG_BUTTON_TEXT to (positiveButtonTitle ?: buttonText),
            )
            this.listener = listener
            this.callback = callback
            this.callbacks = callbacks
        }

        /**
         * The positional form: builds (does not show) the dialog for one field.
         */
        fun show(
            hint: String?,
            defaultValue: String?,
            title: String?,
            inputType: Int,
            validationTypes: List<String>,
            message: String?,
            showKeyboard: Boolean,
            buttonText: String?,
            listener: Listener?,
        ): InputDialogs = newInstance(
            title = title,
            defaultValue = defaultValue,
            message = message,
            hint = hint,
            inputType = inputType,
            validationTypes = validationTypes,
            showKeyboard = showKeyboard,
            buttonText = buttonText,
            listener = listener,
        )
    }
}
