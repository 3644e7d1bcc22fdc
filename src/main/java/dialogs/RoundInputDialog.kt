package dialogs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.dialog.InputDialogs

/**
 * The one-line input dialog of the required-profile form: app.dialog.InputDialogs (same
 * positional shape, validators "notEmpty"/"validEmail") with a callback that also hears the
 * dialog closing, whether a value was entered or not.
 */
object RoundInputDialog {

    interface DialogCallback {
        fun onValueEntered(value: String)
        fun onDismiss()
    }

    @JvmStatic
    fun newDialog(
        hint: String?,
        value: String?,
        title: String?,
        inputType: Int,
        validators: List<String>?,
        message: String?,
        showKeyboard: Boolean,
        buttonText: String?,
        callback: DialogCallback
    ): InputDialogs {
        val dialog = InputDialogs.newInstance(
            title = title,
            defaultValue = value,
            message = message,
            hint = hint,
            inputType = inputType,
            validationTypes = validators.orEmpty(),
            showKeyboard = showKeyboard,
            buttonText = buttonText,
            callback = object : InputDialogs.Callback {
                override fun onValueEntered(value: String) = callback.onValueEntered(value)
            }
        )
        // The dialog fragment is destroyed when it closes (after a value or on cancel), and also when its
        // screen is recreated, while it stays open: that destroy is no close.
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialog.activity?.isChangingConfigurations != true) callback.onDismiss()
        })
        return dialog
    }
}
