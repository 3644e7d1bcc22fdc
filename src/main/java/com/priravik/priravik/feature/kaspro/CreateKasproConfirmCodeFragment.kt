/*
 * Screen where the user types a confirmation code of fixed length, then asks for it to be resent
 * or submits it for checking. onViewCreated wires the input, the buttons and a scroll listener. It
 * then subscribes to the view model's LiveData for loading, timer, info and error state, and only
 * after that calls viewModel.init with the navigation arguments. A successful check that carries a
 * non-null second value launches OnboardingActivity through the launcher registered in onAttach,
 * and the onboarding result decides whether the host finishes with RESULT_OK or RESULT_CANCELED.
 * Any other check result finishes the host as cancelled straight away.
 */
package com.priravik.priravik.feature.kaspro

import app.analytics3.KasproAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.extensions.hideKeyboard
import com.priravik.priravik.extensions.showKeyboard
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.feature.onboarding.OnboardingActivity
import com.priravik.priravik.feature.onboarding.OnboardingResult
import com.priravik.priravik.struct.OnboardingConfig
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.common.makeVisible
import app.common.setInvisible
import app.common.setVisibilityByState
import app.activity.StartActivityContract
import app.ui.binding.CreateKasproConfirmCodeBinding
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.ui2.SnackbarHelper
import app.tariffs.widget.SliderView

class CreateKasproConfirmCodeFragment : CreateKasproConfirmCodeFragmentBase(), InAppUpdateChecker {

    /**
     * Supplies the name, surname and response that are handed to viewModel.init at the end of
     * onViewCreated.
     */
    private val navArgs: CreateKasproConfirmCodeFragmentArgs by navArgs()

    /**
     * Read in the check-code click and in the navigation-result observer, so it must be
     * initialized before either of them can fire.
     */
    protected lateinit var analytics: KasproAnalytics

    private val viewModel: CreateKasproConfirmCodeViewModel by viewModels()

    /**
     * Null until onAttach runs, and unregistered in onDetach.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Assigned in onCreateView, so any view access before that throws.
     */
    private lateinit var binding: CreateKasproConfirmCodeBinding

    /**
     * Kept as a field so onStop can remove the same instance that onStart added.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun isUpdateAvailable() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach so the launcher exists before the fragment is started; any result
        // code other than OnboardingResult.Finish.resultCode finishes the host as cancelled.
        resultLauncher = registerForActivityResult(StartActivityContract()) { res ->
            when (res.resultCode) {
                OnboardingResult.Finish.resultCode -> {
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
                else -> {
                    requireActivity().setResult(Activity.RESULT_CANCELED)
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CreateKasproConfirmCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach; the ?. skips this when no launcher was ever
        // created.
        resultLauncher?.unregister()
    }

    override fun onStart() {
        super.onStart()
        // Attached only while the fragment is started, so the host is updated only while the
        // fragment is visible.
        scrollListener?.let { binding.scrollView.viewTreeObserver.addOnScrollChangedListener(it) }
    }

    override fun onStop() {
        scrollListener?.let { binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? SliderView)?.setToolbarTitle("")

        // Pass the scroll progress to the host activity
        val listener = ViewTreeObserver.OnScrollChangedListener {
            // With a host that is not a SliderView this is 0, so scrollY < 0 is false for any
            // non-negative scroll, and the division below never divides by zero.
            val visibleHeight = (activity as? SliderView)?.getSelectedIndex() ?: 0
            // Fades in proportionally: with scrollY 30 and visibleHeight 120, alpha is 0.25; from
            // 120 upward it stays at 1.
            val alpha = if (binding.scrollView.scrollY < visibleHeight) {
                binding.scrollView.scrollY.toFloat() / visibleHeight
            } else {
                1f
            }
            (activity as? SliderView)?.setAlpha(alpha)
        }
        scrollListener = listener

        // The loader starts visible; the initLoading observer hides it once the view model reports
        // otherwise.
        binding.loaderLayout.progressBar.apply {
            setLoaderBackgroundColor(
                ContextUtils.resolveAttributeValue(requireContext(), R.attr.BackgroundWindowColor)
            )
            setBlurEnabled(false)
            this.makeVisible()
        }

        binding.codeView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val sLen = s.toString().length
                    // The check button becomes usable only when every cell is filled. With
                    // itemCount 6, five characters keep it disabled at alpha 0.5, and the sixth
                    // enables it, fades it to 1 and hides the keyboard.
                    if (sLen == binding.codeView.itemCount) {
                        binding.checkCodeButton.isEnabled = true
                        // Cancelling first keeps a fade that is still running from fighting the
                        // new one during fast typing.
                        binding.checkCodeButton.animate().cancel()
                        binding.checkCodeButton.animate().alpha(1f).setDuration(250L).start()
                        hideKeyboard(binding.codeView)
                    } else {
                        binding.checkCodeButton.isEnabled = false
                        binding.checkCodeButton.animate().cancel()
                        binding.checkCodeButton.animate().alpha(0.5f).setDuration(250L).start()
                    }
                }
            },
        )
        // Returning true consumes the touch, so focus and the keyboard are handled here instead of
        // by the view's own touch handling.
        binding.codeView.setOnTouchListener { v, event ->
            binding.codeView.requestFocus()
            showKeyboard(binding.codeView)
            true
        }
        binding.codeView.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Done only hides the keyboard and is consumed; other actions return false so the
                // default handling runs.
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard(binding.codeView)
                    true
                }
                else -> {
                    false
                }
            }
        }
        // Clearing the code triggers the watcher, which disables the check button. The resend
        // button stays hidden until the resendEnabled observer shows it again.
        binding.resendButton.setOnClickListener {
            binding.resendButton.setInvisible()
            binding.codeView.setText("")
            viewModel.resend()
        }
        // Starts disabled because the code field begins empty; the watcher and the loading
        // observer enable it later.
        binding.checkCodeButton.isEnabled = false
        binding.checkCodeButton.setCallbacks(
            object : TextAccentButton.SectionClickListener {
                override fun onSectionClick(index: Int) {
                    analytics.trackSend()

                    // Hidden before the request; the loading observer makes it visible again when
                    // loading ends. The text can be null if the field has none.
                    binding.checkCodeButton.setInvisible()
                    viewModel.checkCode(requireContext(), binding.codeView.text?.toString())
                }
            },
        )

        viewModel.initLoading.observe(viewLifecycleOwner) {
            binding.loaderLayout.progressBar.setVisibilityByState(it)
        }
        // While loading, input, resend and check are all disabled, and the check button is swapped
        // for its loader; when loading ends the check button is re-enabled only if the code is
        // complete.
        viewModel.loading.observe(viewLifecycleOwner) {
            // While loading is true, the input, resend and check controls are all turned off.
            binding.codeView.isEnabled = !it
            binding.resendButton.isEnabled = !it
            binding.checkCodeButton.isEnabled =
                !it && binding.codeView.text?.length == binding.codeView.itemCount

            if (!it) {
                binding.checkCodeButton.makeVisible()
            } else {
                binding.checkCodeButton.setInvisible()
            }
            binding.checkCodeLoader.setVisibilityByState(it)
        }

        // distinctUntilChanged skips rebinding when the same info text is posted again.
        viewModel.infoText.distinctUntilChanged().observe(viewLifecycleOwner) {
            binding.infoText.text = it
        }
        viewModel.timerRunning.observe(viewLifecycleOwner) {
            binding.resendTimerText.setVisibilityByState(it)
        }
        // The value goes through AppUtils.formatDuration and is inserted into the ResendTimerFmt2
        // format string.
        viewModel.secondsLeft.observe(viewLifecycleOwner) { ms ->
            binding.resendTimerText.text = String.format(
                getString(R.string.ResendTimerFmt2),
                AppUtils.formatDuration(ms)
            )
        }
        viewModel.resendEnabled.observe(viewLifecycleOwner) {
            binding.resendButton.setVisibilityByState(it)
        }
        // first is the success flag and is tracked whatever the outcome; second supplies the type
        // passed to onboarding.
        viewModel.navigationResult.observe(viewLifecycleOwner) { result ->
            analytics.trackSendStatus(result.first)

            val activity = requireActivity()
            // Onboarding is launched only when the check succeeded and second is non-null; success
            // without second also finishes as cancelled.
            if (result.first && result.second != null) {
                resultLauncher?.launch(
                    OnboardingActivity.newIntent(
                        requireContext(),
                        result.second?.type,
                        OnboardingConfig(true, true),
                    ),
                )
            } else {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            // Each error message is shown with duration 0 through the override below.
            showSnack(it, 0)
        }

        viewModel.init(requireContext(), navArgs.name, navArgs.surname, navArgs.response)
    }

    /**
     * Anchors the snackbar to the check button so it appears above it, and falls back to the base
     * implementation when the helper returns null.
     */
    override fun showSnack(message: String?, duration: Int): Snackbar? {
        val snackbar = SnackbarHelper.makeSnackbar(binding.checkCodeButton, message, duration)
        return if (snackbar != null) {
            snackbar.setAnchorView(binding.checkCodeButton)
            snackbar
        } else {
            super.showSnack(message, duration)
        }
    }
}
