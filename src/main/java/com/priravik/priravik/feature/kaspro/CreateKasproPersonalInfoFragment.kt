/*
 * Builds the personal-info step of Kaspro wallet registration: the user's name, surname (or a
 * no-surname choice) and privacy-policy consent. onCreateView inflates the binding, and
 * onViewCreated wires the widget listeners, observes the view model's LiveData and then calls
 * loadData. The next button sends the typed values to viewModel.register, and the view model's
 * results come back through the observers: field values, errors, loading and registering states, a
 * success triple that navigates to code confirmation, and error messages shown as snackbars. The
 * scroll listener is built in onViewCreated, attached in onStart and detached in onStop.
 */
package com.priravik.priravik.feature.kaspro

import app.analytics3.KasproAnalytics
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.StringExtension
import app.common.makeVisible
import app.common.navigateSafely
import app.common.setInvisible
import app.common.setVisibilityByState
import app.ui.binding.CreateKasproPersonalInfoBinding
import app.ui.misc.ErrorLinkMovementMethod
import androidx.transition.TransitionManager
import app.tariffs.widget.SliderView
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.ui2.SnackbarHelper

class CreateKasproPersonalInfoFragment : CreateKasproPersonalInfoFragmentBase(), InAppUpdateChecker {

    private val viewModel by viewModels<CreateKasproPersonalInfoViewModel>()

    protected lateinit var analytics: KasproAnalytics

    private lateinit var binding: CreateKasproPersonalInfoBinding

    /**
     * Stays null until onViewCreated builds it, and is kept so the same instance can be removed in
     * onStop.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onStart() {
        super.onStart()
        // The let skips attachment while the listener is still null.
        scrollListener?.let { binding.scrollView.viewTreeObserver.addOnScrollChangedListener(it) }
    }

    override fun onStop() {
        // Removes the instance added in onStart before the base class stops.
        scrollListener?.let { binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onStop()
    }

    override fun isUpdateAvailable(): Boolean {
        return true
    }

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // Anchoring keeps the snackbar above the next button; when the helper returns null, the
        // base implementation shows it instead.
        return SnackbarHelper.makeSnackbar(binding.nextButton, message, duration)?.also {
            it.setAnchorView(binding.nextButton)
        } ?: super.showSnack(message, duration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false because the fragment attaches the returned root itself.
        binding = CreateKasproPersonalInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? SliderView)?.setToolbarTitle(StringExtension.fromHtml("<b>${getString(R.string.MaximKasproWallet)}</b>"))

        // Alpha follows the scroll position until the threshold is reached, then stays at 1
        scrollListener = ViewTreeObserver.OnScrollChangedListener {
            val slidable = activity as? SliderView
            // When the activity is not a SliderView, h is 0, so scrollY < h is false and alpha
            // goes straight to 1 without dividing by zero.
            val h = slidable?.let {
                slidable.getSelectedIndex()
            } ?: 0
            // Example: with h = 200, scrollY 50 gives alpha 0.25, and scrollY 300 gives 1.
            val a = if (binding.scrollView.scrollY < h) {
                binding.scrollView.scrollY / h.toFloat()
            } else {
                1f
            }
            (activity as? SliderView)?.setAlpha(a)
        }

        // The loader is shown right away and stays until the loading observer hides it.
        binding.loadingOverlay.progressBar.apply {
            setLoaderBackgroundColor(ContextUtils.getAttrColor(requireContext(), R.attr.BackgroundWindowColor))
            setBlurEnabled(false)
            this.makeVisible()
        }

        // Checking the switch hides the surname field, and the delayed transition animates the
        // layout change.
        binding.noSurnameSwitch.setOnCheckedChangeListener { _, isChecked ->
            TransitionManager.beginDelayedTransition(binding.scrollContainer)
            binding.surnameLayout.setVisibilityByState(!isChecked)
        }

        // Links in the policy text get this movement method only when the device can open web
        // links.
        if (AppUtils.canOpenWebLinks(requireContext())) {
            binding.privatePolicyText.movementMethod = ErrorLinkMovementMethod.getInstance()
        }

        binding.privatePolicySwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.nextButton.animate().cancel()
            binding.nextButton.animate()
                .alpha(if (isChecked) 1f else .5f)
                .setDuration(250L)
                .withEndAction {
                    // isEnabled changes only when the 250 ms fade ends; the click handler checks
                    // the switch again.
                    binding.nextButton.isEnabled = isChecked
                }.start()
        }

        // An error clears as soon as the user edits the field, and no error icon is drawn.
        binding.nameLayout.setErrorIconDrawable(null)
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.nameLayout.isErrorEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.surnameLayout.setErrorIconDrawable(null)
        binding.surnameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.surnameLayout.isErrorEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The button starts disabled, and only the policy switch's animation end action enables
        // it.
        binding.nextButton.isEnabled = false
        binding.nextButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                // Tracked on every click, even when the switch is off and register is not called.
                analytics.trackRegister()
                if (binding.privatePolicySwitch.isChecked) {
                    // Surname text is sent even when the field is hidden; the noSurname flag comes
                    // last.
                    viewModel.register(
                        requireContext(),
                        binding.nameInput.text.toString(),
                        binding.surnameInput.text.toString(),
                        binding.noSurnameSwitch.isChecked
                    )
                }
            }
        })

        // distinctUntilChanged stops the field from being rewritten with a value it already shows.
        viewModel.phone.distinctUntilChanged().observe(viewLifecycleOwner) {
            binding.phoneInput.setText(it)
        }
        viewModel.name.distinctUntilChanged().observe(viewLifecycleOwner) {
            binding.nameInput.setText(it)
        }
        viewModel.nameError.observe(viewLifecycleOwner) {
            binding.nameLayout.isErrorEnabled = it
            binding.nameLayout.error = if (it) getString(R.string.RequiredField) else null
        }
        viewModel.surname.distinctUntilChanged().observe(viewLifecycleOwner) {
            binding.surnameInput.setText(it)

            // A loaded non-empty surname unchecks the no-surname switch, and its listener then
            // shows the surname field again.
            if (!binding.surnameInput.text.isNullOrEmpty()) {
                binding.noSurnameSwitch.isChecked = false
            }
        }
        viewModel.surnameError.observe(viewLifecycleOwner) {
            binding.surnameLayout.isErrorEnabled = it
            binding.surnameLayout.error = if (it) getString(R.string.RequiredField) else null
        }
        viewModel.privacyPolicyText.distinctUntilChanged().observe(viewLifecycleOwner) {
            binding.privatePolicyText.text = it
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loadingOverlay.progressBar.setVisibilityByState(it)
        }
        // While registering, the inputs are disabled and dimmed to half alpha.
        viewModel.registering.observe(viewLifecycleOwner) {
            binding.nameInput.isEnabled = !it
            binding.surnameInput.isEnabled = !it
            binding.noSurnameSwitch.isEnabled = !it
            binding.privatePolicyText.isEnabled = !it
            binding.privatePolicySwitch.isEnabled = !it

            if (!it) {
                binding.nameInput.alpha = 1f
                binding.surnameInput.alpha = 1f
                binding.phoneLayout.alpha = 1f
                binding.privatePolicyLayout.alpha = 1f
                binding.nextButton.makeVisible()
            } else {
                binding.nameInput.alpha = .5f
                binding.surnameInput.alpha = .5f
                binding.phoneLayout.alpha = .5f
                binding.privatePolicyLayout.alpha = .5f
                // The button becomes invisible but keeps its space, while nextLoader is shown in
                // its place.
                binding.nextButton.setInvisible()
            }

            binding.nextLoader.setVisibilityByState(it)
        }

        viewModel.registrationSuccess.observe(viewLifecycleOwner) {
            // The triple's first, second and third values go in that order to the confirm-code
            // action.
            findNavController().navigateSafely(KasproNavDirections.toConfirmCodeAction(it.first, it.second, it.third))
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            // Routes through the showSnack override above, so the message is anchored to the next
            // button.
            showSnack(it, 0)
        }

        // Called last so every observer is registered before data arrives.
        viewModel.loadData(requireContext())
    }

}
