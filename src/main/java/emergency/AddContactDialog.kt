/*
 * Shows a dialog that collects a contact name and phone number, either typed or filled from the
 * system contact picker, and hands the pair to a host through Callbacks. A host builds it with
 * newInstance, and onCreate reads that bundle into the five string fields. onCreateDialog inflates
 * the form, pre-fills it from those fields and wires the custom buttons. The picker launcher is
 * registered in onAttach and released in onDetach, and its result writes into the two EditTexts
 * that onCreateDialog created. On save, the current field text replaces the initial name and
 * phone, so a recreated dialog reopens with what the user had typed.
 */
package emergency

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.dialog.TitledDialogFragment
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import app.ui2.DialogFactory
import app.ui2.EmptyDialogListener
import com.google.android.material.textfield.TextInputLayout
import com.priravik.base.R
import com.priravik.priravik.feature.phones.PhoneEditText
import com.priravik.priravik.feature.phones.PhoneFormatter
import ui.style.DialogStyler

class AddContactDialog : TitledDialogFragment() {

    private lateinit var nameEditText: EditText
    private lateinit var phoneEditText: PhoneEditText

    private var message: String? = null
    private var name: String? = null
    private var phone: String? = null
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null

    /**
     * Registered in onAttach, where Activity Result registration is still allowed because the
     * fragment has not been created yet; it is null until then.
     */
    private var contactPickerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Must be set before onCreateDialog runs to take effect; otherwise a formatter built from
     * DeviceIdProvider is used.
     */
    var phoneFormatter: PhoneFormatter? = null

    /**
     * Not part of the saved state, so after recreation it stays null, and no result is reported,
     * until the host sets it again.
     */
    var callbacks: Callbacks? = null

    interface Callbacks {
        fun onCancel()
        fun onDismiss()
        fun onConfirm(name: String, phone: String)
    }

    /**
     * Only calls super, so a back press or outside touch reaches callbacks through onDismiss
     * alone, never through onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contactPickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Null data or a null contact from readContact leaves both fields unchanged.
                    // The pair's first value goes to the phone field and overwrites it whenever it
                    // is not blank.
                    activityResult.data?.also { data ->
                        val contact = AppUtils.readContact(requireContext(), data)
                        contact?.also { contact ->
                            contact.first.also { phone ->
                                if (!phone.isNullOrBlank())
                                    phoneEditText.setText(phone)
                            }
                            // The picked name only fills an empty name field
                            contact.second.also { name ->
                                if (!name.isNullOrBlank() && nameEditText.text.isNullOrBlank())
                                    nameEditText.setText(name)
                            }
                        }
                    }
                }
            }
    }

    override fun onDetach() {
        super.onDetach()

        contactPickerLauncher?.unregister()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the arguments, so after rotation the text the user had typed is
        // restored. With neither bundle present the !! throws, so the dialog needs newInstance or
        // arguments of its own.
        val args = (savedInstanceState ?: arguments)!!
        message = args.getString(EXTRA_MESSAGE)
        name = args.getString(EXTRA_NAME)
        phone = args.getString(EXTRA_PHONE)
        positiveButtonText = args.getString(EXTRA_POSITIVE_BUTTON)
        negativeButtonText = args.getString(EXTRA_NEGATIVE_BUTTON)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val builder = AlertDialog.Builder(context, R.style.PriravikDialogTheme)

        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_add_contact, null, false)
        nameEditText = view.findViewById(R.id.etContactName)
        phoneEditText = view.findViewById(R.id.etContactPhone)
        phoneEditText.setFormatter(
            phoneFormatter ?: PhoneFormatter(DeviceIdProvider(requireContext(), getDebugManager()))
        )

        val tilContactName = view.findViewById<TextInputLayout>(R.id.tilContactName)
        val tilContactPhone = view.findViewById<TextInputLayout>(R.id.tilContactPhone)
        tilContactPhone.setEndIconOnClickListener(this::onPickContactClick)

        builder.setView(view)

        val nameArg = name
        if (!nameArg.isNullOrBlank()) {
            // The floating hint moves without animation when the pre-filled text is set.
            tilContactName.isHintAnimationEnabled = false
            nameEditText.setText(nameArg)
            // Places the cursor after the pre-filled name; any exception from setSelection is
            // swallowed so the dialog is still built.
            runCatching {
                nameEditText.setSelection(nameArg.length)
            }
        }
        val phoneArg = phone
        if (!phoneArg.isNullOrBlank()) {
            tilContactPhone.isHintAnimationEnabled = false
            phoneEditText.setText(phoneArg)
            runCatching {
                phoneEditText.setSelection(phoneArg.length)
            }
        }

        message?.also { builder.setMessage(it) }

        val dialog = builder.create()

        // The buttons live in llDialogButtons of the inflated layout, and their clicks go to the
        // listener below.
        DialogFactory.configureCustomButtons(
            dialog,
            view.findViewById(R.id.llDialogButtons),
            positiveButtonText,
            negativeButtonText,
            null,

            object : EmptyDialogListener() {
                // The neutral click only dismisses the dialog; it does not open anything.
                override fun onNeutralClick(di: DialogInterface?) {
                    di?.dismiss()
                }

                override fun onNegativeClick(di: DialogInterface?) {
                    // Cancelling through this button reports onCancel, and the dismissal also
                    // reaches onDismiss through the fragment.
                    di?.dismiss()
                    callbacks?.onCancel()
                }

                override fun onPositiveClick(di: DialogInterface?) {
                    // Only the first blank field gets an error, name before phone, and the dialog
                    // stays open until both hold non-blank text. For example, an empty name with a
                    // filled phone marks only the name.
                    when {
                        nameEditText.text.isNullOrBlank() -> {
                            nameEditText.error = getString(R.string.field_empty)
                            nameEditText.requestFocus()
                        }

                        phoneEditText.text.isNullOrBlank() -> {
                            phoneEditText.error = getString(R.string.field_empty)
                            phoneEditText.requestFocus()
                        }

                        else -> {
                            di?.dismiss()
                            // The name is passed as typed, while the phone comes from interPhone
                            // rather than the visible field text.
                            callbacks?.onConfirm(
                                nameEditText.text.toString(),
                                phoneEditText.interPhone
                            )
                        }
                    }
                }
            }
        )

        DialogStyler.applyDialogStyle(dialog)

        return dialog
    }

    /**
     * Runs on every dismissal, including after confirm and after the negative button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbacks?.onDismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(EXTRA_MESSAGE, message)
        // The live field text is saved under the same keys that newInstance used, replacing the
        // initial values for the recreated dialog.
        outState.putString(EXTRA_NAME, nameEditText.text.toString())
        outState.putString(EXTRA_PHONE, phoneEditText.text.toString())
        outState.putString(EXTRA_POSITIVE_BUTTON, positiveButtonText)
        outState.putString(EXTRA_NEGATIVE_BUTTON, negativeButtonText)
    }

    private fun onPickContactClick(v: View) {
        // Any failure to launch, such as no app handling the pick intent, is swallowed and the
        // dialog stays as it is.
        runCatching {
            Intent(Intent.ACTION_PICK).apply {
                type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            }.also {
                contactPickerLauncher?.launch(it)
            }
        }
    }

    companion object {
        private const val EXTRA_MESSAGE = "extra_message"
        private const val EXTRA_POSITIVE_BUTTON = "extra_positive_button"
        private const val EXTRA_NEGATIVE_BUTTON = "extra_negative_button"
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_PHONE = "extra_phone"

        /**
         * A null message adds no message to the dialog, and a null name or phone leaves that field
         * empty.
         */
        fun newInstance(
            message: String?,
            name: String?,
            phone: String?,
            positiveButtonText: String?,
            negativeButtonText: String?
        ) =
            AddContactDialog().apply {
                arguments = bundleOf(
                    EXTRA_MESSAGE to message,
                    EXTRA_NAME to name,
                    EXTRA_PHONE to phone,
                    EXTRA_POSITIVE_BUTTON to positiveButtonText,
                    EXTRA_NEGATIVE_BUTTON to negativeButtonText
                )
            }
    }
}
