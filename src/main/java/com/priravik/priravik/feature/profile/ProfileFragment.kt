/*
 * Drives the profile screen: each row click opens a dialog whose result is first marked as an
 * unsaved edit and then handed to ProfileFragmentViewModel, while observers on the view model's
 * LiveData write the values back into the rows. The binding lives only between onCreateView and
 * onDestroyView. onViewCreated wires the clicks and observers before calling viewModel.init with
 * the arguments newInstance built. Required-field events and an EmptyFieldsException both work by
 * programmatically clicking the matching row, so the same editor opens as for a user tap.
 */
package com.priravik.priravik.feature.profile

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics3.ProfileAnalytics
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.dialog.BirthdayPickerDialog
import app.dialog.InputDialogs
import app.tariffs.widget.PanelActions
import app.ui.binding.ProfileBinding
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.ui.widgets.TextAccentButton
import java.util.Locale

/**
 * The profile screen inside ProfileActivity: phone, name (surname, name, patronymic),
 * birth date, gender, e-mail with its subscription, identity card, emergency contacts and account
 * deletion. Each value is edited in a small dialog and handed to ProfileFragmentViewModel, which
 * saves it; the activity hears logout, editing state, close and the emergency contacts through
 * Listener. Injected by ProfileFragmentBase (profileAnalytics).
 */
class ProfileFragment : ProfileFragmentBase(), InAppUpdateChecker {

    /**
     * Callbacks to the hosting activity; every call goes through the nullable listener, so a
     * fragment without one simply drops them.
     */
    interface Listener {
        fun onLogout()
        fun onEditingChanged(hasEditing: Boolean)
        fun onClose()
        fun onEmergencyClick()
        fun onReset()
    }

    companion object {
        /**
         * fields: the required fields to fill (the view model reads them as "extraFields");
         * deepLink: the profile link the screen was opened with; the two flags are kept in the
         * arguments for the screens that open the profile with them.
         */
        fun newInstance(
            fields: ArrayList<RequiredProfileField>?,
            deepLink: Uri?,
            fromRequiredFields: Boolean,
            openEditor: Boolean,
            listener: Listener?,
        ): ProfileFragment = ProfileFragment().apply {
            // These keys are read back by viewModel.init(arguments), and "extraDeepLink" also by
            // the opening analytics in onViewCreated.
            arguments = Bundle().apply {
                // The profile opened from the menu has no list: it asks for the name, which it always requires.
                putParcelableArrayList("extraFields", fields ?: arrayListOf(RequiredProfileField(type = RequiredProfileField.FieldType.NAME)))
                putParcelable("extraDeepLink", deepLink)
                putBoolean("extraFromRequiredFields", fromRequiredFields)
                putBoolean("extraOpenEditor", openEditor)
            }
            this.listener = listener
        }
    }

    /**
     * Must be set before onViewCreated, which uses it at once; otherwise lateinit throws.
     */
    lateinit var profileAnalytics: ProfileAnalytics

    /** A plain field: after recreation the activity sets it again through newInstance. */
    var listener: Listener? = null

    /**
     * Scoped to this fragment, so it outlives view recreation but not the fragment itself.
     */
    private val viewModel by viewModels<ProfileFragmentViewModel>()

    /**
     * Non-null only between onCreateView and onDestroyView; code outside that window must not
     * touch it.
     */
    private var binding: ProfileBinding? = null

    /** True while a value was changed and its save has not answered yet. */
    private var hasEditing = false

    /** Back always leaves the profile: there is no update to wait for. */
    override fun isUpdateAvailable(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ProfileBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is wired when there is no view binding.
        val b = binding ?: return
        // A screen opened without a deep link is reported as "menu".
        profileAnalytics.onProfileOpened(arguments?.getParcelable<Uri>("extraDeepLink")?.toString() ?: "menu")
        setupClicks(b)
        observe(b)
        // Called last, so every click handler and observer is already attached when init starts
        // posting values.
        viewModel.init(arguments)
    }

    private fun setupClicks(b: ProfileBinding) {
        b.fioPanel.setOnClickListener {
            profileAnalytics.onFnClick()
            val current = viewModel.formFieldsLiveData.value
            // The dialog starts from the current surname, name and patronymic, skipping null and
            // blank parts.
            val text = listOfNotNull(current?.first?.value, current?.second?.value, current?.third?.value)
                .filter { it.isNotBlank() }.joinToString(" ")
            showInput(b.fioTitle.text, text, InputType.TYPE_TEXT_FLAG_CAP_WORDS, listOf(InputDialogs.VALIDATOR_NOT_EMPTY)) { value ->
                // Surname, name and patronymic in that order, separated by spaces.
                val parts = value.trim().split(Regex("\\s+"), limit = 3)
                markEditing()
                viewModel.onFormChanged(parts.getOrNull(0), parts.getOrNull(1), parts.getOrNull(2))
            }
        }
        b.datebirthPanel.setOnClickListener {
            profileAnalytics.onBirthdayClick()
            BirthdayPickerDialog().apply {
                setCallback(object : PanelActions {
                    override fun onOpen() {}
                    override fun onClose() {}
                    override fun onResize(x: Int, y: Int, h: Int) {
                        // year, month (1-12), day
                        markEditing()
                        // The dialog reports year as x, month as y and day as h, so onResize(1990,
                        // 5, 7) becomes "07.05.1990".
                        viewModel.onBirthDateChanged(String.format(Locale.ROOT, "%02d.%02d.%04d", h, y, x))
                    }
                })
            }.show(childFragmentManager, "birthday")
        }
        b.genderPanel.setOnClickListener {
            profileAnalytics.onSexClick()
            // Matched to labels by index: the tapped position picks the code sent to the view
            // model.
            val codes = arrayOf("male", "female")
            val labels = arrayOf(getString(R.string.GenderMale), getString(R.string.GenderFemale))
            AlertDialog.Builder(requireContext())
                .setTitle(b.genderTitle.text)
                .setItems(labels) { _, which ->
                    markEditing()
                    viewModel.onNamesChanged(codes[which])
                }
                .show()
        }
        b.emailPanel.setOnClickListener {
            profileAnalytics.onMailClick()
            showInput(
                b.emailTitle.text, viewModel.emailLiveData.value?.first, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                listOf(InputDialogs.VALIDATOR_VALID_EMAIL)
            ) { value ->
                markEditing()
                viewModel.onEmailChanged(value)
            }
        }
        b.emailSubscriptionSwitch.setOnCheckedChangeListener { button, isChecked ->
            // Only the user's own taps are sent; values set by the observer are not.
            if (!button.isPressed) return@setOnCheckedChangeListener
            profileAnalytics.onMailStatus(isChecked)
            markEditing()
            viewModel.onSubscribedChanged(isChecked)
        }
        b.identityPanel.setOnClickListener {
            profileAnalytics.onIcClick()
            // No validators, so any text, even empty, is accepted.
            showInput(b.identityTitle.text, viewModel.identityCardLiveData.value?.first, InputType.TYPE_CLASS_TEXT, emptyList()) { value ->
                markEditing()
                viewModel.onIdentityCardChanged(value)
            }
        }
        b.emergencyPanel.setOnClickListener {
            profileAnalytics.onEmergencyContactClick()
            listener?.onEmergencyClick()
        }
        b.deleteProfilePanel.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage(b.deleteProfileTitle.text)
                .setPositiveButton(R.string.Yes) { _, _ ->
                    profileAnalytics.onProfileDialog("delete", true)
                    viewModel.requestDeleteProfile()
                }
                .setNegativeButton(R.string.No) { _, _ -> profileAnalytics.onProfileDialog("delete", false) }
                .show()
        }
        // The section index is ignored: any section of the button saves the profile.
        b.saveButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(section: Int) {
                viewModel.saveProfile()
            }
        })
    }

    private fun observe(b: ProfileBinding) {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            b.loader.root.setVisibilityByState(loading)
        }
        // The phone is shown in its country format when a formatter is present, raw otherwise, and
        // empty when null.
        viewModel.phoneDataLiveData.observe(viewLifecycleOwner) { (phone, formatter) ->
            b.phoneSubtitle.text = phone?.let { formatter?.formatPhone(it) ?: it }.orEmpty()
        }
        viewModel.birthDateLiveData.observe(viewLifecycleOwner) { date ->
            b.datebirthSubtitle.text = date.orEmpty()
        }
        viewModel.formFieldsLiveData.observe(viewLifecycleOwner) { fields ->
            b.fioSubtitle.text = listOfNotNull(fields?.first?.value, fields?.second?.value, fields?.third?.value)
                .filter { it.isNotBlank() }.joinToString(" ")
        }
        viewModel.namesLiveData.observe(viewLifecycleOwner) { (gender, genderName) ->
            // The gender chosen here has no server name yet: its own label is shown.
            b.genderSubtitle.text = when (gender) {
                "male" -> getString(R.string.GenderMale)
                "female" -> getString(R.string.GenderFemale)
                else -> genderName.orEmpty()
            }
        }
        // The pair carries the card text first and its visibility flag second.
        viewModel.identityCardLiveData.observe(viewLifecycleOwner) { card ->
            // The identity card row is shown only when the login flags ask for it.
            b.identityPanel.setVisibilityByState(card?.second == true)
            b.identitySubtitle.text = card?.first.orEmpty()
        }
        viewModel.emailLiveData.observe(viewLifecycleOwner) { (email, _) ->
            b.emailSubtitle.text = email.orEmpty()
            // The subscription row is hidden while there is no e-mail to subscribe.
            b.emailSubscription.setVisibilityByState(!email.isNullOrBlank())
        }
        viewModel.subscribedLiveData.observe(viewLifecycleOwner) { subscribed ->
            b.emailSubscriptionSwitch.isChecked = subscribed
        }
        viewModel.deleteAccountVisibleLiveData.observe(viewLifecycleOwner) { visible ->
            if (visible) b.deleteProfilePanel.makeVisible() else b.deleteProfilePanel.setGone()
        }
        viewModel.deleteErrorMessageLiveData.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrBlank()) showSnack(message)
        }
        // onLogout runs on every post here, even one with a blank message.
        viewModel.successMessageLiveData.observe(viewLifecycleOwner) { message ->
            // The account is deleted: the message is shown and the activity logs out.
            if (!message.isNullOrBlank()) showSnack(message)
            listener?.onLogout()
        }
        viewModel.requiredFieldEventLiveData.observe(viewLifecycleOwner) { type ->
            profileAnalytics.onRequiredFieldClick(type?.name)
            // Each required field type clicks its own row, which opens the same editor a tap
            // would.
            when (type) {
                RequiredProfileField.FieldType.EMAIL, RequiredProfileField.FieldType.EMAIL_SUBSCRIPTION -> b.emailPanel.performClick()
                RequiredProfileField.FieldType.BIRTH -> b.datebirthPanel.performClick()
                RequiredProfileField.FieldType.GENDER -> b.genderPanel.performClick()
                RequiredProfileField.FieldType.IDENTITY_CARD -> b.identityPanel.performClick()
                RequiredProfileField.FieldType.NAME, RequiredProfileField.FieldType.SURNAME,
                RequiredProfileField.FieldType.PATRONYMIC -> b.fioPanel.performClick()
                null -> {}
            }
        }
        // Any save answer ends the editing state, so the next change reports editing again.
        viewModel.saveResultLiveData.observe(viewLifecycleOwner) { result ->
            hasEditing = false
            listener?.onEditingChanged(false)
            val message = result?.message
            if (!message.isNullOrBlank()) showSnack(message)
        }
        // Only the first required field is opened; with no required list nothing opens.
        viewModel.exceptionEventLiveData.observe(viewLifecycleOwner) { e ->
            if (e is EmptyFieldsException) {
                // A required field is empty: its editor is opened.
                viewModel.requiredFieldsLiveData.value?.firstOrNull()?.type?.let { type ->
                    when (type) {
                        RequiredProfileField.FieldType.EMAIL, RequiredProfileField.FieldType.EMAIL_SUBSCRIPTION -> b.emailPanel.performClick()
                        RequiredProfileField.FieldType.BIRTH -> b.datebirthPanel.performClick()
                        RequiredProfileField.FieldType.GENDER -> b.genderPanel.performClick()
                        RequiredProfileField.FieldType.IDENTITY_CARD -> b.identityPanel.performClick()
                        else -> b.fioPanel.performClick()
                    }
                }
            } else if (e is DeleteProfileException) {
                // The server sent a code to confirm the deletion: it is asked for here.
                PinDialogFragment.newInstance(b.deleteProfileTitle.text?.toString(), e.message).apply {
                    // The entered code goes to the view model, which finishes the deletion.
                    listener = object : PinDialogFragment.PinListener {
                        override fun onPinEntered(pin: String) {
                            viewModel.confirmDeleteProfile(pin)
                        }
                    }
                }.show(childFragmentManager, "delete_profile_pin")
            } else if (e != null) {
                // Exceptions without a message fall back to the generic program error text.
                showSnack(e.message ?: getString(R.string.ProgramErrorMsg))
            }
        }
        viewModel.finishEventLiveData.observe(viewLifecycleOwner) {
            listener?.onClose()
        }
    }

    /**
     * After the view is gone, the message is dropped.
     */
    private fun showSnack(message: String) {
        val root = view ?: return
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The activity hears only the change from no edits to edits, not every single edit.
     */
    private fun markEditing() {
        if (!hasEditing) {
            hasEditing = true
            listener?.onEditingChanged(true)
        }
    }

    /**
     * inputType is OR-ed with TYPE_CLASS_TEXT, so callers pass only a flag or variation, such as
     * CAP_WORDS or the e-mail variation.
     */
    private fun showInput(title: CharSequence?, value: String?, inputType: Int, validators: List<String>, onValue: (String) -> Unit) {
        InputDialogs.newInstance(
            title = title?.toString(),
            defaultValue = value,
            inputType = InputType.TYPE_CLASS_TEXT or inputType,
            validationTypes = validators,
            buttonText = getString(R.string.Ok),
            listener = object : InputDialogs.Listener {
                override fun onSave(value: String) = onValue(value)
            },
        ).show(childFragmentManager, "profile_input")
    }
}
