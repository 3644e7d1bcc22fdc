/*
 * Shows a list of emergency phone contacts and lets the user add, edit and delete them through
 * dialogs, with EmergencyPhonesViewModel holding the data. onViewCreated connects the adapter's
 * listener to showEditDialog or viewModel.selectPhone and observes the view model: loading drives
 * the loader, screen refreshes the description and list, resultMessage shows snackbars, updateDone
 * closes the screen, and phoneUpdate opens a delete confirmation with id 1. Answers to that
 * confirmation come back through onNeutralClick, onNegativeClick and onDismissed, which confirm
 * the delete or clear the selection. Callbacks set through create or setCallbacks are dropped in
 * onDestroyView.
 */
package emergency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.ProfileAnalytics
import app.ui.binding.EmergencyPhonesFragmentBinding
import app.ui2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.emergency.EmergencyFragmentBase
import com.priravik.priravik.feature.emergency.EmergencyPhonesViewModel
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.EmergencyPhone
import javax.inject.Inject

class EmergencyPhoneFragment : EmergencyFragmentBase(), InAppUpdateChecker {

    /**
     * Hooks the host implements to follow loading state and to be asked to navigate back.
     */
    interface LoaderCallbacks {
        fun onLoadingChanged(loading: Boolean)
        fun onBack()
    }

    companion object {
        /**
         * Callbacks are held in a plain field that is not saved in a Bundle, so a fragment the
         * system recreates has none until setCallbacks is called again.
         */
        fun create(callbacks: LoaderCallbacks): EmergencyPhoneFragment {
            val fragment = EmergencyPhoneFragment()
            fragment.setCallbacks(callbacks)
            return fragment
        }
    }
    @Inject
    lateinit var profileAnalytics: ProfileAnalytics
    private var callbacks: LoaderCallbacks? = null
    private val viewModelDelegate: EmergencyPhonesViewModel by viewModels()
    private val viewModel: EmergencyPhonesViewModel
        get() = viewModelDelegate

    private var adapter: EmergencyPhonesAdapter? = null
    private lateinit var binding: EmergencyPhonesFragmentBinding

    /**
     * A null phone means add mode with empty fields and the "specify" title; otherwise the fields
     * are prefilled and the "change" title is used. The dialog is skipped only when the activity
     * is finishing; a null activity still lets it through.
     */
    private fun showEditDialog(emergencyPhone: EmergencyPhone? = null) {
        if (activity?.isFinishing != true) {
            // Called before the new AddContactDialog is built, so that hideDialog can run before
            // another dialog is shown.
            hideDialog()
            val dialog =  AddContactDialog.newInstance(
                getString(if (emergencyPhone == null) R.string.specify_emergency_contact else R.string.change_emergency_contact),
                emergencyPhone?.name,
                emergencyPhone?.phone,
                getString(R.string.Ok),
                getString(R.string.Cancel)
            )
            dialog.callbacks = object : AddContactDialog.Callbacks {
                override fun onCancel() {
                    profileAnalytics.onProfileDialog("emergency", false)
                }
                override fun onConfirm(name: String, phone: String) {
                    profileAnalytics.onProfileDialog("emergency", true)
                    if (emergencyPhone != null) {
                        // copy keeps every other field of the existing phone and replaces only
                        // name and phone.
                        viewModel.editPhone(emergencyPhone.copy(name = name, phone = phone))
                    } else {
                        viewModel.addPhone(name, phone)
                    }
                }
                override fun onDismiss() {
                    profileAnalytics.onDialogDismissed("emergency")
                }
            }
            // Gives the dialog the same phones source that the adapter receives.
            dialog.phoneFormatter = viewModel.getPhonesSource()
            dialog.show(parentFragmentManager, "fragment_dialog")
        }
    }

    /**
     * Shows or hides the loader, then passes the inverted flag to the host, so the host gets true
     * when loading ends.
     */
    private fun setLoading(loading: Boolean) {

        if (loading) {
            binding.loader.loader.show(requireActivity())
        } else {
            binding.loader.loader.hide(requireActivity())
        }

        callbacks?.onLoadingChanged(!loading)
    }

    fun setCallbacks(callbacks: LoaderCallbacks) {
        this.callbacks = callbacks
    }

    /**
     * Id 1 is the delete confirmation opened by the phoneUpdate observer; its neutral button
     * confirms the delete.
     */
    override fun onNeutralClick(which: Int) {
        super.onNeutralClick(which)
        if (which == 1) {
            viewModel.confirmDelete()
        }
    }

    override fun onError(e: Exception?) {
        showSnackMessage(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_SHORT)
    }

    override fun onNegativeClick(which: Int) {
        super.onNegativeClick(which)
        // Cancelling the confirmation clears the phone that onPhoneDeleted selected.
        if (which == 1) {
            viewModel.clearSelection()
        }
    }

    override fun onDismissed(which: Int) {
        super.onDismissed(which)
        if (which == 1) {
            viewModel.clearSelection()
        }
    }

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        val snackbar = SnackbarHelper.makeSnackbar(
            binding.emergencyPhones,
            message,
            duration
        )
        // Falls back to the base snackbar when the helper returns null.
        return snackbar ?: super.showSnack(message, duration)
    }

    override fun isUpdateAvailable(): Boolean {
        // Reports that no update is available and asks the host to go back instead.
        callbacks?.onBack()
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmergencyPhonesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Logs the close on every view teardown, then releases the host callbacks.
        profileAnalytics.onEmergencyContactClosed()
        callbacks = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.loader.loader.setBlurEnabled(false)
        binding.emergencyPhones.layoutManager = LinearLayoutManager(context)
        adapter = EmergencyPhonesAdapter(null, false, viewModel.getPhonesSource(), object :EmergencyPhonesAdapter.PhoneListener {
            override fun onAddRequested() {
                profileAnalytics.onEmergencyContactAdd()
                showEditDialog()
            }

            override fun onPhoneSelected(emergencyPhone: EmergencyPhone) {
                showEditDialog(emergencyPhone)
            }

            override fun onPhoneDeleted(emergencyPhone: EmergencyPhone) {
                viewModel.selectPhone(emergencyPhone)
            }
        })
        binding.emergencyPhones.adapter = adapter
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner) { setLoading(it) }
        viewModel.screen.observe(viewLifecycleOwner) {
            binding.emergencyDescription.text = it.description
            adapter?.updatePhones(it.phones, it.canAdd)
        }
        viewModel.resultMessage.observe(viewLifecycleOwner) {
            // The pair reads as (success, text): non-blank text is shown as is, whatever the flag.
            // For example, (true, "") shows nothing, while (false, "") shows the generic error.
            if (!it.second.isBlank()) {
                showSnackMessage(it.second, Snackbar.LENGTH_SHORT)
            } else if (!it.first) {
                showSnackMessage(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_SHORT)
            }
        }
        viewModel.updateDone.observe(viewLifecycleOwner){
            closeScreen()
        }
        viewModel.phoneUpdate.observe(viewLifecycleOwner) {
            // The observed phone is the one picked for deletion, and its name fills the
            // confirmation text. Id 1 routes the answer to the click and dismiss handlers above.
            showOkCancelDialog(
                this, getString(R.string.confirm_remove_emergency_contact, it.name),
                1
            )
        }


    }
}
