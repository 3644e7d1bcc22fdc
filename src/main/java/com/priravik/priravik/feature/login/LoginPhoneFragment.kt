/*
 * Drives the phone-number step of login: the user picks a country and types a phone number and an
 * optional promo code, and the screen asks for a code to be sent. The view model holds the state.
 * The fragment watches its LiveData values and turns them into view changes: loading overlays, a
 * send button that animates in and out, a progress loader, error text and the country flag. User
 * input goes back to the view model through text watchers and the button's section listener. The
 * result of a send is passed to the LoginListener, and after a code is sent the phone-number hint
 * picker may be shown once.
 */
package com.priravik.priravik.feature.login

import app.analytics3.CountryAnalytics
import app.analytics3.LoginPhoneAnalytics
import app.analytics3.PromoCodeListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import app.ui.binding.LoginPhoneBinding
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.extensions.hideKeyboard
import com.priravik.priravik.extensions.showKeyboard
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.AbsTextWatcher
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import kotlinx.coroutines.launch
import timber.log.Timber
import app.login.LoginToCodeDataset
import app.ui.misc.ErrorLinkMovementMethod
import app.ui2.AppUtils
import app.ui2.SnackbarHelper
import app.ui2.dpToPx
import app.tariffs.widget.SliderView
import java.io.InputStream
import java.util.Locale

class LoginPhoneFragment : LoginCodeFragmentBase() {
    companion object {
        /**
         * Builds the fragment and puts each non-null value into the arguments bundle. That bundle
         * is later handed to the view model factory. The callbacks object is not put in the
         * bundle; it is set directly on the new instance.
         */
        fun newInstance(
            user: User?, countryInfo: CountryInfo?, countryInit: Boolean,
            phone: String?, sendCodeTypes: List<SendCodeType>?,
            lastFirebaseException: Exception?,
            needShowPromo: Boolean?,
            promoCode: String?,
            callbacks: LoginListener?
        ): LoginPhoneFragment {
            val args = Bundle().also {
                if (user != null) {
                    it.putParcelable("extraUser", user)
                }
                // The first-country flag is stored only together with a country, so a missing
                // country also means the flag is absent.
                if (countryInfo != null) {
                    it.putParcelable("extraCountry", countryInfo)
                    it.putBoolean("extraFirstCountry", countryInit)
                }
                if (phone != null) {
                    it.putString("extraPhone", phone)
                }
                if (sendCodeTypes != null) {
                    it.putParcelableArrayList(
                        "extraSendCodeTypes",
                        ArrayList(sendCodeTypes)
                    )
                }
                if (needShowPromo != null) {
                    it.putBoolean("extraNeedShowPromo", needShowPromo)
                }
                if (promoCode != null) {
                    it.putString("extraPromoCode", promoCode)
                }
                if (lastFirebaseException != null) {
                    it.putSerializable("extraLastFirebaseError", lastFirebaseException)
                }
            }
            return LoginPhoneFragment().also {
                it.arguments = args
                if (callbacks != null) {
                    it.setCallbacks(callbacks)
                }
            }
        }
    }

    /**
     * This must be assigned before the viewModel delegate is first read, which happens in
     * onViewCreated. Otherwise reading a lateinit property throws.
     */
    lateinit var viewModelFactory: LoginScreenFactory

    lateinit var loginPhoneAnalytics: LoginPhoneAnalytics

    lateinit var loginAnalytics: CountryAnalytics

    lateinit var promoCodeAnalytics: PromoCodeListener

    private lateinit var binding: LoginPhoneBinding

    private var callbacks: LoginListener? = null

    /**
     * Starts true, so requestPhoneHint launches the hint picker at most once for each fragment
     * instance. Every later call only focuses the phone field.
     */
    private var hintRequested = true
    private var hintLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    /**
     * Kept as a field so the same listener instance can be removed in onDestroyView.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        onScrollProgress()
    }

    /**
     * The factory ignores modelClass and casts whatever createScreen builds from the arguments to
     * T. When there are no arguments, an empty Bundle is passed.
     */
    private val viewModel: LoginPhoneViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModelFactory.createScreen(arguments ?: Bundle()) as T
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The launcher is registered in onAttach because registerForActivityResult must be called
        // before the fragment reaches STARTED. It is unregistered again in onDetach.
        hintLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            onHintResult(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding = LoginPhoneBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        // The view is already detached here, so the listener is removed from the window's
        // observer, which it was merged into on attach.
        activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        super.onDestroyView()
    }

    override fun onDetach() {
        callbacks = null
        hintLauncher?.unregister()
        super.onDetach()
    }

    /**
     * Shared by the phone and promo code fields. IME_ACTION_NEXT acts like a tap on section 0 of
     * the send button when the button is shown; otherwise it puts an error on the phone field.
     * Returning true consumes the action, and any other action returns false so the default
     * handling still runs.
     */
    private fun onPhoneEditorAction(actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (binding.nextButton.isVisible()) {
                binding.nextButton.clickSection(0)
            } else {
                binding.phoneEditText.error = getString(R.string.CheckPhoneNumber)
            }
            true
        } else {
            false
        }
    }

    /**
     * Uses the snackbar anchored to snackbarBorder. If the helper returns null, it falls back to
     * the base class snackbar.
     */
    override fun showSnack(message: String?, duration: Int): Snackbar? {
        return SnackbarHelper.makeSnackbar(binding.snackbarBorder, message, duration) ?: super.showSnack(message, duration)
    }

    private fun showMessage(message: String?) {
        showSnack(message, 0)
    }

    fun setCallbacks(callbacks: LoginListener?) {
        this.callbacks = callbacks
    }

    /**
     * Pending fades are cancelled first, so a fade-in still running from hideLoading cannot bring
     * the alpha back up after it is set to 0 here.
     */
    private fun showLoading() {
        binding.countryLayout.animate().cancel()
        binding.phoneLayout.animate().cancel()
        binding.countryLayout.alpha = 0f
        binding.phoneLayout.alpha = 0f
        binding.countryEditText.isEnabled = false
        binding.phoneLayout.isEnabled = false
        binding.countryPhoneLoader.makeVisible()
    }

    private fun hideLoading() {
        binding.countryLayout.animate().cancel()
        binding.phoneLayout.animate().cancel()
        binding.countryLayout.animate().alpha(1f).setDuration(200).start()
        binding.phoneLayout.animate().alpha(1f).setDuration(200).start()
        binding.countryEditText.isEnabled = true
        binding.phoneLayout.isEnabled = true
        binding.countryPhoneLoader.setGone()
    }

    private fun showSendButton() {
        // the tag keeps the requested visibility of the button: 0 shown, 4 hidden
        if (!binding.nextButton.isVisible() || binding.nextButton.tag == 4) {
            loginPhoneAnalytics.saveCountryCode(viewModel.countryInfoLive.value, binding.phoneEditText.phone)

            binding.nextButton.animate().cancel()
            // Alpha 1 with no offset is the resting state that hideSendButton's end listener
            // restores. Only from that state does the button slide up 16dp while fading in;
            // otherwise it is only made visible.
            if (binding.nextButton.alpha == 1f && binding.nextButton.translationY == 0f) {
                binding.nextButton.alpha = 0f
                binding.nextButton.translationY = requireContext().dpToPx(16).toFloat()
                binding.nextButton.makeVisible()
                binding.nextButton.animate().cancel()
                // setListener(null) matters because a ViewPropertyAnimator keeps its listener for
                // later animations. Without it, the listener set in hideSendButton would hide the
                // button again when this show animation ends.
                binding.nextButton.animate().alpha(1f).translationY(0f).setDuration(200)
                    .setListener(null).start()
            } else {
                binding.nextButton.makeVisible()
            }
        }
        binding.nextButton.tag = 0
    }

    private fun hideSendButton() {
        if (binding.nextButton.isVisible()) {
            if (binding.nextButton.alpha == 1f && binding.nextButton.translationY == 0f) {
                binding.nextButton.animate().cancel()
                binding.nextButton.animate().alpha(0f)
                    .translationY(requireContext().dpToPx(16).toFloat()).setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        // Resets alpha and offset after hiding, so the next showSendButton finds
                        // the resting state and plays the slide-in.
                        override fun onAnimationEnd(animation: Animator) {
                            binding.nextButton.setGone()
                            binding.nextButton.alpha = 1f
                            binding.nextButton.translationY = 0f
                        }
                    }).start()
            } else {
                binding.nextButton.setGone()
            }
        }
        binding.nextButton.tag = 4
    }

    /**
     * While progress is shown, all inputs are locked and the send button is replaced by the
     * loader. The loader scales in from 0 only if it is not already visible, so a repeated call
     * does not restart the animation.
     */
    private fun disableInputs() {
        binding.countryEditText.isEnabled = false
        binding.countryEditText.isClickable = false
        binding.countryEditText.isFocusable = false
        binding.phoneEditText.isEnabled = false
        binding.promoCodeEditText.isEnabled = false
        binding.nextButton.setInvisible()
        if (!binding.nextLoader.isVisible()) {
            binding.nextLoader.animate().cancel()
            binding.nextLoader.scaleX = 0f
            binding.nextLoader.scaleY = 0f
            binding.nextLoader.makeVisible()
            binding.nextLoader.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(null).start()
        }
    }

    private fun enableInputs() {
        binding.countryEditText.isEnabled = true
        binding.countryEditText.isClickable = true
        binding.countryEditText.isFocusable = true
        binding.phoneEditText.isEnabled = true
        binding.promoCodeEditText.isEnabled = true
        if (binding.nextLoader.isVisible()) {
            binding.nextLoader.animate().cancel()
            // The send button comes back only after the loader has finished shrinking, and only if
            // the phone is currently valid. This way the two never show at the same time.
            binding.nextLoader.animate().scaleX(0f).scaleY(0f).setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.nextLoader.setInvisible()
                        if (viewModel.isPhoneValidLive.value == true) {
                            showSendButton()
                        }
                    }
                }).start()
        } else if (viewModel.isPhoneValidLive.value == true) {
            showSendButton()
        }
    }

    /**
     * Promo errors are shown on the phone layout, not on the promo field, so clearing them clears
     * the phone layout's error.
     */
    private fun clearPromoError() {
        binding.phoneLayout.error = null
    }

    private fun clearPromoCode() {
        binding.promoCodeEditText.setText("")
        binding.promoCodeLayout.setGone()
    }

    private fun showPromoError(error: String?) {
        binding.phoneLayout.error = error
    }

    private fun showPromoHint(hint: String) {
        binding.promoCodeEditText.setText(hint)
        binding.promoCodeLayout.makeVisible()
    }

    /**
     * Focus and keyboard changes are skipped unless isActive() returns true.
     */
    private fun focusPhoneInput() {
        if (isActive()) {
            binding.phoneEditText.requestFocus()

            showKeyboard(binding.phoneEditText)
        }
    }

    private fun hideKeyboardOfPhone() {
        if (isActive()) {
            hideKeyboard(binding.phoneEditText)
        }
    }

    /**
     * Records the current country, then reports the identity to the listener with notifyPending
     * set to false.
     */
    private fun onCountryClick() {
        loginAnalytics.trackSelected(viewModel.countryInfoLive.value)
        notifyPhoneChanged(false)
    }

    private fun onEndIconClick() {
        // Routes a tap on the end icon to the country field's own click listener, so both go
        // through onCountryClick.
        binding.countryEditText.performClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)

        val agreement = AppUtils.getAgreementText(requireContext(), authPresenter.authState)
        if (agreement != null) {
            binding.privacyPolicyText.text = agreement
            // The agreement text is always shown when present, but its links only become clickable
            // when web links can be opened.
            if (AppUtils.canOpenWebLinks(requireContext())) {
                binding.privacyPolicyText.movementMethod =
                    ErrorLinkMovementMethod.getInstance()
            }
            binding.privacyPolicyText.makeVisible()
        } else {
            binding.privacyPolicyText.setGone()
        }

        binding.countryEditText.setOnClickListener {
            onCountryClick()
        }
        binding.countryLayout.setEndIconOnClickListener {
            onEndIconClick()
        }
        binding.phoneEditText.setOnEditorActionListener { _, actionId, event ->
            onPhoneEditorAction(actionId, event)
        }
        binding.promoCodeEditText.setOnEditorActionListener { _, actionId, event ->
            onPhoneEditorAction(actionId, event)
        }
        // Appends AllCaps to the existing filters instead of replacing them, so any filters
        // already set on the field are kept.
        binding.promoCodeEditText.filters =
            binding.promoCodeEditText.filters + InputFilter.AllCaps()

        binding.nextButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            // Any section index starts a code request with the international phone number and the
            // current promo text, after clearing the old error.
            override fun onSectionClick(i: Int) {
                clearPromoError()
                viewModel.getCode(
                    requireContext(),
                    binding.phoneEditText.interPhone,
                    binding.promoCodeEditText.text?.toString()
                )
            }
        })

        // distinctUntilChanged keeps a repeated equal value from cancelling and restarting the
        // fade animations.
        viewModel.isLoadingLive.distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.countryInfoLive.observe(viewLifecycleOwner) {
            showCountry(it)
        }

        viewModel.phoneLive.observe(viewLifecycleOwner) {
            setPhoneInput(it.first, it.second)
        }

        // The pair holds promo text and a flag. When the flag is true, the text is filled in and
        // the promo field is shown; when it is false, the field is emptied and hidden.
        viewModel.phoneAndFlagLive.observe(viewLifecycleOwner) {
            if (it.second) {
                showPromoHint(it.first)
            } else {
                clearPromoCode()
            }
        }

        viewModel.codeSentLive.observe(viewLifecycleOwner) {
            requestPhoneHint()
        }

        viewModel.isCodeSendingLive.distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it) {
                focusPhoneInput()
            } else {
                hideKeyboardOfPhone()
            }
        }

        viewModel.isProgressLive.distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it) {
                disableInputs()
            } else {
                enableInputs()
            }
        }

        viewModel.isPhoneValidLive.distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it) {
                showSendButton()
            } else {
                hideSendButton()
            }
        }

        viewModel.errorMessageLive.observe(viewLifecycleOwner) {
            showPromoError(it)
        }

        viewModel.phoneErrorLive.observe(viewLifecycleOwner) {
            showMessage(it)
        }

        viewModel.navigationLive.observe(viewLifecycleOwner) {
            notifyPromoData(it)
        }

        // invokeOnCompletion runs once init has finished, whether it succeeded, failed or was
        // cancelled. The text watchers are added only then, so text set during init does not reach
        // onPhoneChanged or analytics. The explicit onPhoneChanged call at the end then evaluates
        // whatever text is already in the field.
        launch {
            viewModel.init(requireContext())
        }.invokeOnCompletion {
            loginAnalytics.trackFocused(viewModel.countryInfoLive.value)
            loginPhoneAnalytics.saveLogin(binding.phoneEditText.phone)
            binding.phoneEditText.addTextChangedListener(object : AbsTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // The country is read before onPhoneChanged, so analytics gets both the old
                    // and the current value if the phone change selects a different country.
                    val previousCountry = viewModel.countryInfoLive.value
                    viewModel.onPhoneChanged(
                        requireContext(),
                        binding.phoneEditText.phone
                    )
                    loginPhoneAnalytics.save(
                        binding.phoneEditText.phone,
                        viewModel.countryInfoLive.value,
                        previousCountry
                    )
                    clearPromoError()
                }
            })
            binding.promoCodeEditText.addTextChangedListener(object : AbsTextWatcher() {
                // Holds the promo text from the previous change. It starts empty, so the first
                // typed character already counts as leaving a blank field.
                private var lastText: String? = ""
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val last = lastText
                    // Fires only when characters are inserted into a blank field. For example,
                    // typing "A" into an empty field fires it; typing "B" next does not, because
                    // the last text is "A". Clearing the field and typing again fires it once
                    // more.
                    if ((last.isNullOrBlank()) && count > 0) {
                        promoCodeAnalytics.closePromoCode(
                            requireActivity().javaClass.simpleName
                        )
                    }
                    lastText = s?.toString()
                }
            })
            viewModel.onPhoneChanged(
                requireContext(),
                binding.phoneEditText.phone
            )
        }
    }

    /**
     * A null country shows the PickCountry text and removes the start icon. A blank code shows the
     * name without an icon.
     */
    private fun showCountry(countryInfo: CountryInfo?) {
        var icon: Bitmap? = null
        val code = countryInfo?.code
        if (!code.isNullOrBlank()) {
            var stream: InputStream? = null
            icon = try {
                val iconSize = requireContext().dpToPx(28)
                val assets = resources.assets
                // The asset name uses the code lowercased with Locale.ROOT, so the file name does
                // not change with the device language. The decoded flag is scaled to a 28dp square
                // without filtering.
                stream = assets.open("countries/" + code.lowercase(Locale.ROOT) + ".png")
                val bitmap = BitmapFactory.decodeStream(stream)
                bitmap?.let {
                    Bitmap.createScaledBitmap(
                        it,
                        iconSize, iconSize, false
                    )
                }
            } catch (ex: Throwable) {
                Timber.e(ex)
                null
            } finally {
                stream?.close()
            }
        }
        binding.countryEditText.setText(countryInfo?.name ?: getString(R.string.PickCountry))
        binding.countryLayout.startIconDrawable = icon?.let { BitmapDrawable(resources, it) }
    }

    /**
     * The formatter is installed before the text is set, so the new text goes through it. The
     * cursor is then moved to the end, and any exception from setSelection is ignored.
     */
    private fun setPhoneInput(phone: String, phoneFormatter: PhoneFormatter? = null) {
        if (phoneFormatter != null) {
            binding.phoneEditText.setFormatter(phoneFormatter)
        }
        binding.phoneEditText.setText(phone)
        runCatching {
            binding.phoneEditText.setSelection(binding.phoneEditText.length())
        }
    }

    private fun requestPhoneHint() {
        if (hintRequested) {
            hintRequested = false
            // If building or launching the picker intent throws, the error is swallowed. In that
            // case neither the picker nor the focus fallback happens.
            runCatching {
                hintLauncher?.launch(
                    IntentSenderRequest.Builder(
                        Credentials.getClient(requireContext()).getHintPickerIntent(
                            HintRequest.Builder()
                                .setHintPickerConfig(
                                    CredentialPickerConfig.Builder()
                                        .setPrompt(2)
                                        .setShowCancelButton(false)
                                        .build()
                                )
                                .setPhoneNumberIdentifierSupported(true)
                                .build()
                        )
                    ).build()
                )
            }
        } else {
            focusPhoneInput()
        }
    }

    /**
     * Fades the activity in step with scrolling when the activity is a SliderView. Alpha is
     * scrollY divided by the selected index while scrollY is below it, and 1 after that. With an
     * index of 100, scrollY 25 gives 0.25 and 150 gives 1. With an index of 0, scrollY is never
     * below it, so alpha is 1 and no division happens.
     */
    private fun onScrollProgress() {
        val radius = (activity as? SliderView)?.getSelectedIndex() ?: 0
        (activity as? SliderView)?.setAlpha(
            if (binding.scrollView.scrollY < radius) {
                binding.scrollView.scrollY.toFloat() / radius
            } else {
                1f
            }
        )
    }

    /**
     * Only an OK result that carries a credential fills the phone field. Earlier phone analytics
     * are cleared and the current formatter is kept. A cancelled or empty result puts focus on the
     * phone field instead.
     */
    private fun onHintResult(result: ActivityResult) {
        val credential: Credential? =
            result.data?.getParcelableExtra("com.google.android.gms.credentials.Credential")
        if (result.resultCode == Activity.RESULT_OK && credential != null) {
            loginPhoneAnalytics.clear()
            setPhoneInput(credential.id)
        } else {
            focusPhoneInput()
        }
    }

    /**
     * Passes every field of the navigation dataset to the listener. It does nothing when no
     * listener is set or after onDetach has cleared it.
     */
    private fun notifyPromoData(args: LoginToCodeDataset) {
        callbacks?.onSendCodeResult(
            args.user,
            args.countryInfo,
            args.phone,
            args.promoCode,
            args.sendCodeType,
            args.sendCodeTypes,
            args.lastFirebaseException,
            args.codeResponse
        )
    }

    /**
     * Reports the international number, its prefix and the current promo text, together with the
     * pending flag chosen by the caller.
     */
    private fun notifyPhoneChanged(notifyPending: Boolean) {
        callbacks?.onIdentityChecked(
            notifyPending,
            binding.phoneEditText.interPhone,
            binding.phoneEditText.phonePrefix,
            binding.promoCodeEditText.text?.toString()
        )
    }
}
