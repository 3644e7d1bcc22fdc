package com.priravik.priravik.feature.profile.required

import app.analytics3.ProfileAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.ui.binding.RequiredProfileBinding
import dialogs.RoundInputDialog
import app.common.setVisibilityByState
import app.tariffs.widget.SliderView
import app.ui2.SnackbarHelper
import ui.ToolbarHost

class RequiredProfileFragment : RequiredProfileFragmentBase(), InAppUpdateChecker {

    companion object {
        fun newInstance(args: Bundle?): RequiredProfileFragment = RequiredProfileFragment().apply {
            arguments = args
        }
    }

    private lateinit var binding: RequiredProfileBinding

    lateinit var profileAnalytics: ProfileAnalytics

    lateinit var viewModelFactory: RequiredProfileViewModelFactory
    private val viewModel by viewModels<RequiredProfileViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory is built from the fragment arguments, so viewModelFactory must be
                // assigned before the viewModel property is first read.
                return viewModelFactory.create(arguments) as T
            }
        }
    }

    private val adapter = FieldsAdapter()

    /**
     * Buttons and progress bar swap visibility using invisible rather than gone, so the layout
     * keeps its size while saving.
     */
    private fun setLoadingState(state: Boolean) = binding.run {
        llButtons.isInvisible = state
        pbLoading.isInvisible = !state
    }

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // The snackbar is anchored above the button row so it does not cover it; when the helper
        // returns null the base implementation is used instead.
        return SnackbarHelper.makeSnackbar(binding.llButtons, message, duration)?.apply {
            anchorView = binding.llButtons
        } ?: super.showSnack(message, duration)
    }

    /**
     * Never reports an update; instead it triggers the skip action when the skip button is shown,
     * so the user leaves this screen through the same path as a manual skip.
     */
    override fun isUpdateAvailable(): Boolean {
        if (binding.bSkip.visibility == View.VISIBLE) {
            binding.bSkip.performClick()
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RequiredProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            itemsList.layoutManager = LinearLayoutManager(requireContext())
            itemsList.adapter = adapter
            itemsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Scroll progress relative to the activity's value, capped at 1
                    val scrolled = binding.itemsList.computeVerticalScrollOffset()
                    // A host that is neither a SliderView (the login) nor a ToolbarHost (the
                    // required profile's own screen) makes the height 0, so the alpha check falls
                    // straight to 1f and the division by zero is never reached. Example: offset 30
                    // with height 120 gives alpha 0.25; offset 150 gives 1.
                    val sliderHeight = (activity as? SliderView)?.getSelectedIndex() ?: (activity as? ToolbarHost)?.getToolbarHeight() ?: 0
                    val alpha = if (scrolled < sliderHeight) scrolled / sliderHeight.toFloat() else 1f
                    (activity as? SliderView)?.setAlpha(alpha)
                    (activity as? ToolbarHost)?.setToolbarShadowAlpha(alpha)
                }
            })

            bContinue.setCallbacks(object : TextAccentButton.SectionClickListener {
                override fun onSectionClick(section: Int) {
                    profileAnalytics.onContinueClick()
                    viewModel.saveProfile(requireContext())
                }
            })

            bSkip.setOnClickListener {
                profileAnalytics.onSkipClick()
                viewModel.onContinue()
            }
        }

        viewModel.fieldItems.observe(viewLifecycleOwner) { items ->
            adapter.setItems(items) { item ->
                profileAnalytics.onRequiredFieldClick(item.type?.name)
                viewModel.validateField(item)
            }
        }
        viewModel.submitEnabled.observe(viewLifecycleOwner) { state ->
            binding.bSkip.setVisibilityByState(state)
            (activity as? SliderView)?.setSliderVisible(state)
            (activity as? ToolbarHost)?.showBackButton(state)
        }
        viewModel.saving.observe(viewLifecycleOwner) { state ->
            setLoadingState(state)
        }
        viewModel.message.observe(viewLifecycleOwner) { message ->
            showMessage(message, 0)
        }
        // The same key names both the request and the bundle entry; the parent listening for
        // "EXTRA_RESULT" reads the result string from it.
        viewModel.navigationEvent.observe(viewLifecycleOwner) {
            val resultBundle = Bundle().apply {
                putString("EXTRA_RESULT", it.value)
            }
            setFragmentResult("EXTRA_RESULT", resultBundle)
        }
        viewModel.validationResult.observe(viewLifecycleOwner) { item ->
            val field = item.item
            RoundInputDialog.newDialog(
                null,
                field?.value,
                field?.hint,
                1,
                item.inputChecks ?: emptyList(),
                null,
                true,
                getString(R.string.Ok),
                object: RoundInputDialog.DialogCallback {
                    override fun onValueEntered(value: String) {
                        profileAnalytics.onRequiredFieldChange(field?.type?.name, value)
                        // The field type may be null when the dialog item carries no input checks;
                        // the view model receives it as is.
                        viewModel.updateFieldValue(field?.type, value)
                    }

                    override fun onDismiss() {
                        // The adapter is told when the dialog closes so it can reset its pending
                        // field click.
                        adapter.onDismiss()
                    }
                }
            ).show(childFragmentManager, "fragment_dialog")
        }
    }

}
