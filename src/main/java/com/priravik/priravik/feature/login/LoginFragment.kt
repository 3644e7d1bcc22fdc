/*
 * Hosts the code step's views and mirrors LoginCodeViewModel. Typing, resend taps and "cannot log
 * in" taps go to the model, and each LiveData drives a view or a listener callback. The model is
 * given the arguments on every view creation but reads them only once. Analytics record restores,
 * entered codes, shown errors, the unable-to-login tap and the final login.
 */
package com.priravik.priravik.feature.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.analytics3.CodeLoginAnalytics
import app.analytics3.PromoCodeListener
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.sendcode.SendCodeTypeBottomSheet
import app.ui.binding.FragmentLoginCodeBinding
import com.priravik.base.R
import com.priravik.priravik.extensions.showKeyboard
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User
import com.priravik.priravik.ui.widgets.TextAccentButton

/**
 * Code step of the login: the user types the code sent by the chosen send-code type. The result
 * goes to the host through [LoginEventListener]: a finished login, required profile fields, or a
 * failed send that returns to the phone step. Back (and the toolbar arrow) returns to the phone
 * step.
 */
class LoginFragment : LoginFragmentBase(), InAppUpdateChecker {

    companion object {
        /**
         * Optional values are put only when non-null, so a missing key reads back as null; the
         * country is put even when it is null.
         */
        fun newInstance(
            user: User?,
            countryInfo: CountryInfo?,
            phone: String?,
            promoCode: String?,
            sendCodeType: SendCodeType?,
            sendCodeTypes: List<SendCodeType>?,
            codeResponse: CodeResponse?,
            redirectToActivity: Boolean,
            listener: LoginEventListener?
        ): LoginFragment {
            // Same keys as the phone step, so both steps read one another's arguments alike.
            val args = Bundle().also {
                if (user != null) it.putParcelable("extraUser", user)
                it.putParcelable("extraCountry", countryInfo)
                if (phone != null) it.putString("extraPhone", phone)
                if (promoCode != null) it.putString("extraPromoCode", promoCode)
                if (sendCodeType != null) it.putParcelable("extraSendCodeType", sendCodeType)
                if (sendCodeTypes != null) it.putParcelableArrayList("extraSendCodeTypes", ArrayList(sendCodeTypes))
                if (codeResponse != null) it.putParcelable("extraCodeResponse", codeResponse)
                it.putBoolean("extraRedirectToActivity", redirectToActivity)
            }
            return LoginFragment().also {
                it.arguments = args
                it.listener = listener
            }
        }
    }

    /**
     * Assigned from outside before the view is created; onViewCreated and the observers use it
     * without a check.
     */
    lateinit var codeLoginAnalytics: CodeLoginAnalytics

    lateinit var promoCodeListener: PromoCodeListener

    /**
     * Scoped to this fragment, so the model and its init flag stay in place when only the view is
     * recreated.
     */
    private val viewModel: LoginCodeViewModel by viewModels()

    private lateinit var binding: FragmentLoginCodeBinding

    /** Not kept across recreation; the host sets it again when it shows this step. */
    private var listener: LoginEventListener? = null

    fun setListener(listener: LoginEventListener?) {
        this.listener = listener
    }

    /** Back goes to the phone step instead of leaving the login. */
    override fun isUpdateAvailable(): Boolean {
        viewModel.changePhone()
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a restored fragment reports to analytics; the arguments passed on may be null.
        if (savedInstanceState != null) codeLoginAnalytics.onCodeLoginRestored(arguments)
        // The activity is passed rather than the fragment, so Firebase verification can attach to
        // it.
        viewModel.init(requireActivity(), arguments ?: Bundle())

        binding.codeView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                // The code is sent as soon as the last cell is filled.
                if (code.length == binding.codeView.itemCount) {
                    codeLoginAnalytics.onCodeEntered(code, binding.codeView.id)
                    viewModel.onCodeEntered(requireActivity(), code)
                }
            }
        })
        binding.resendButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                // Retries with the current type, which the model advances to the next one when
                // there is one.
                viewModel.resendCode(requireActivity(), viewModel.sendCodeType)
            }
        })
        binding.canNotLoginButton.setOnClickListener {
            codeLoginAnalytics.onUnableLogin()
            val types = viewModel.sendCodeTypeList.value.orEmpty()
            // With a single type there is nothing to choose, so the user goes back to the phone
            // step.
            if (types.size > 1) {
                SendCodeTypeBottomSheet.create({ types }) { type ->
                    viewModel.resendCode(requireActivity(), type)
                }.show(childFragmentManager, "SendCodeTypeBottomSheet")
            } else {
                viewModel.changePhone()
            }
        }

        viewModel.message.observe(viewLifecycleOwner) { binding.info.text = it }
        viewModel.code.observe(viewLifecycleOwner) {
            // Compared first so that setting the same text does not fire afterTextChanged again
            // and resubmit a full code; a null clears the field.
            if (binding.codeView.text?.toString() != (it ?: "")) binding.codeView.setText(it ?: "")
        }
        viewModel.codeInputEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.codeView.isEnabled = enabled
            if (enabled) {
                binding.codeView.requestFocus()
                showKeyboard(binding.codeView)
            }
        }
        viewModel.error.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.codeError.setGone()
            } else {
                binding.codeError.text = it
                binding.codeError.makeVisible()
                // Every error that is shown is also reported as a failed login.
                codeLoginAnalytics.onLoginFailed(it)
            }
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        }
        // Acts only inside LoginActivity: a visible dataset shows its status text, and otherwise
        // showProgress is called.
        viewModel.loading.observe(viewLifecycleOwner) {
            (activity as? LoginActivity)?.run { if (it.isVisible) showStatus(it.text, it.isVisible) else showProgress() }
        }
        // A positive count shows the countdown text; 0 hides it.
        viewModel.resendSeconds.observe(viewLifecycleOwner) { seconds ->
            if (seconds > 0) {
                binding.resendTimer.text = getString(R.string.ResendCodeTimer, seconds)
                binding.resendTimer.makeVisible()
            } else {
                binding.resendTimer.setGone()
            }
        }
        viewModel.canResend.observe(viewLifecycleOwner) {
            // Invisible rather than gone, so the button keeps its space in the layout while the
            // timer runs.
            if (it) binding.resendButton.makeVisible() else binding.resendButton.setInvisible()
        }
        viewModel.recoveryState.observe(viewLifecycleOwner) {
            // A null is ignored. LiveData delivers the last value again to a new view, so the host
            // may receive this callback again after recreation.
            if (it != null) {
                listener?.onSendCodeFailed(it.country, it.phone, it.sendCodeTypes, it.lastFirebaseException)
            }
        }
        viewModel.requiredFields.observe(viewLifecycleOwner) {
            listener?.onProfileFieldsRequired(it)
        }
        viewModel.loginResult.observe(viewLifecycleOwner) {
            // Reports the send-code type that was current when the login finished.
            codeLoginAnalytics.onLoginReady(viewModel.sendCodeType)
            // A login the app opened to go on (from the splash) goes on to the main screen, which
            // starts the task afresh: no login screen stays under it.
            val next = Intent(requireContext(), MainActivityV2::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .takeIf { arguments?.getBoolean("extraRedirectToActivity") == true }
            // next is null unless the arguments asked for a redirect; the host receives it
            // together with the result.
            listener?.onActivityResult(it, next)
        }
    }
}
