/*
 * Runs the whole login flow inside one fragment container. Each state the view model emits puts up
 * the phone-entry fragment. Its callbacks open the country picker or swap in the code-confirmation
 * fragment, which can go back to phone entry, ask for required profile fields or end the login.
 * Every ending goes through finishLoginProcess, which may first open identity-requirement or
 * identity-check screens. Their launcher callbacks re-enter it with skip flags set, reusing the
 * result and next intent saved in pendingResult, and only the latest finish coroutine is kept in
 * finishLoginJob.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.analytics3.CountryAnalytics
import app.common.createIntentWithExtras
import app.common.setToolbarBackIcon
import app.common.setVisibilityByState
import app.ui.binding.ActivityLoginBinding
import app.model.IdentityConfig
import app.sendcode.PhoneAuthState
import app.ui2.AppUtils
import app.tariffs.widget.PanelView
import app.tariffs.widget.SliderView
import com.priravik.base.R
import com.priravik.priravik.extensions.removeFragmentsById
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.identity.IdentityActivity
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.profile.required.RequiredProfileFragment
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Login screen: phone entry, country selection, code confirmation and the follow-up profile and identity steps. */
class LoginActivity : LoginHiltActivity(), PanelView, SliderView {

    /**
     * Inflated in onCreate, and the loader and toolbar-shadow methods below read it, so none of
     * them may run before onCreate has set it.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * Result of the country picker opened from onIdentityChecked; any code other than RESULT_OK is
     * ignored, so backing out of the picker leaves the current country as it was.
     */
    private val countryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Null when the result has no data or no such extra, and that null is still logged and
            // passed to selectCountry.
            val countryInfo = result.data?.getParcelableExtra<CountryInfo>("EXTRA_COUNTRY_INFO")
            loginAnalytics.trackChanged(countryInfo)
            viewModel.selectCountry(countryInfo)
        }
    }
    /**
     * Written first by every finishLoginProcess call, so the two launchers below can resume with
     * the same result code and next intent once their screens return; while it is null their
     * callbacks do nothing.
     */
    private var pendingResult: Pair<Int?, Intent?>? = null
    /**
     * Returns from the CPF or confirm-identity screen; whatever result code they set, the login
     * resumes with the requirements counted as done and the identity check still to come.
     */
    private val nextStepLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        pendingResult?.let { finishLoginProcess(it.first, it.second, true, false) }
    }
    /**
     * Returns from the identity screen; both skip flags are true, so finishLoginProcess sets the
     * result, finishes and starts the saved next screen straight away.
     */
    private val identityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        pendingResult?.let { finishLoginProcess(it.first, it.second, true, true) }
    }
    /**
     * Cancelled before each new launch, so a second finish request cannot leave two flows that
     * both open screens or call finish.
     */
    private var finishLoginJob: Job? = null
    private val viewModel: LoginViewModel by viewModels()

    @Inject
    lateinit var loginAnalytics: CountryAnalytics
    /**
     * When true, onBackPressed ignores the press no matter which fragment is shown.
     */
    private var blockBackNavigation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        // If the content view cannot be set, onCreate stops here: no toolbar is set up, the intent
        // is not processed and no state observer is registered.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        setReady(false)
        setToolbar(binding.toolbar)
        AppUtils.tintLogo(binding.logoView)
        // onNewIntent makes the same call, so an intent delivered to a running instance goes
        // through the same path.
        viewModel.processIntent(intent)
        // Each emission replaces the container with a new phone fragment; send-code types and the
        // last exception are passed as null here, so only onSendCodeFailed hands them back to that
        // fragment.
        viewModel.state.observe(this) { data ->
            showPhoneFragment(
                data.user,
                data.countryInfo,
                data.countryInit,
                data.phone,
                null,
                null,
                data.needShowPromo,
                data.promoCode,
                data.animate
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countryLauncher.unregister()
        nextStepLauncher.unregister()
        identityLauncher.unregister()
        loginAnalytics.reset()
        // Clears the phone-auth fields held in PhoneAuthState.
        PhoneAuthState.clearFields()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.processIntent(intent)
    }

    override fun showProgress() {
        binding.loader.progressBar.hide(this)
    }

    override fun showStatus(status: String?, start: Boolean) {
        binding.loader.progressBar.show(this, status, start)
    }

    override fun setAlpha(alpha: Float) {
        binding.toolbarShadow.alpha = alpha
    }

    /**
     * Returns the toolbar's measured height, which is 0 when there is no toolbar or before it has
     * been measured.
     */
    override fun getSelectedIndex(): Int {
        return toolbar?.measuredHeight ?: 0
    }

    override fun getRootView(): View {
        return binding.loader.progressBar
    }

    override fun setChecked(checked: Boolean) {
        // Shows or hides the whole toolbar through setVisibilityByState.
        toolbar?.setVisibilityByState(checked)
    }

    override fun setToolbarTitle(title: CharSequence?) {
        toolbar?.setTitle(title)
    }

    /**
     * Reached from LoginFragment's onProfileFieldsRequired; it swaps in the required-profile
     * fragment and listens for its result before ending the login.
     */
    fun showRequiredProfileFields(requiredProfileFields: List<RequiredProfileField>) {
        loginAnalytics.trackOpen()
        // Any exception from the toolbar change or the transaction, such as a commit after the
        // state was saved, is caught and dropped, and the screen stays as it was.
        runCatching {
            toolbar?.setNavigationIcon(null)
            val activity = this
            // Tied to this activity's lifecycle under the key "EXTRA_RESULT"; registering again
            // under the same key replaces the earlier listener, so repeated calls do not stack.
            supportFragmentManager.setFragmentResultListener("EXTRA_RESULT", this) { result, bundle ->
                when (result) {
                    "EXTRA_RESULT" -> {
                        loginAnalytics.trackDismiss()
                        supportFragmentManager.removeFragmentsById(R.id.fragment_container)
                        // Three outcomes: redirect on a restricted flow opens address search with
                        // no result code, redirect otherwise opens the main screen with RESULT_OK,
                        // and no redirect just returns RESULT_OK to the caller.
                        if (viewModel.redirectToActivity) {
                            if (viewModel.isFlowRestricted()) {
                                val intent = Intent(activity, AddressSearchActivity::class.java).apply {
                                    putExtra("extraNavigateToMain", true)
                                    putExtra("extraPointIndex", 0)
                                    putExtra("extraShowNearDrivers", true)
                                    viewModel.getActiveRoutePoint()?.let { routePoint ->
                                        putExtra("extraPreviousAddress", routePoint)
                                    }
                                }
                                // With a null result setResult is never called, so the caller
                                // keeps the default cancelled code; both skip flags are false, so
                                // identity steps may still come first.
                                finishLoginProcess(null, intent, false, false)
                            } else {
                                // The main screen starts the task afresh: no login screen stays under it.
                                val intent = Intent(activity, MainActivityV2::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                finishLoginProcess(RESULT_OK, intent, false, false)
                            }
                        } else {
                            finishLoginProcess(RESULT_OK, null, false, false)
                        }
                    }
                }
            }
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(
                    R.id.fragment_container,
                    RequiredProfileFragment.newInstance(bundleOf("EXTRA_FIELDS" to requiredProfileFields))
                )
                .commit()
        }
    }

    /** Finishes right away or first passes through the identity requirement and identity check screens. */
    private fun finishLoginProcess(
        result: Int?,
        nextIntent: Intent?,
        skipIdentityRequirements: Boolean,
        skipIdentityCheck: Boolean
    ) {
        // Example: a first call (RESULT_OK, main intent, false, false) with the auth flag on loads
        // the requirements; if a CPF screen opens, its return calls back with (RESULT_OK, main
        // intent, true, false), which goes on to the identity check.
        pendingResult = Pair(result, nextIntent)
        // In the shown code both flags are true only from the identity launcher's callback;
        // setResult comes before finish so the code reaches the caller.
        if (skipIdentityRequirements && skipIdentityCheck) {
            result?.let { setResult(it) }
            finish()
            nextIntent?.let {
                startActivity(it)
            }
        } else {
            finishLoginJob?.cancel()
            // This launch runs in the scope the activity provides, not as a child of an earlier
            // finish job.
            finishLoginJob = launch {
                // Requirements are checked only when not already skipped and the auth flag is on;
                // otherwise the flow goes straight to the identity check.
                if (skipIdentityRequirements || !viewModel.isAuthFlagEnabled()) {
                    if (!skipIdentityCheck) {
                        // When an identity check is possible, the loader is shown and the identity
                        // screen opened; its return re-enters this method with both flags set.
                        if (viewModel.canCheckIdentity(this@LoginActivity)) {
                            showStatus(null, true)
                            identityLauncher.launch(
                                IdentityActivity.createIntent(
                                    this@LoginActivity,
                                    IdentityConfig.Trigger.AfterPhoneConfirmTrigger
                                )
                            )
                        } else {
                            result?.let { setResult(it) }
                            finish()
                            nextIntent?.let {
                                startActivity(it)
                            }
                        }
                    } else {
                        result?.let { setResult(it) }
                        finish()
                        nextIntent?.let {
                            startActivity(it)
                        }
                    }
                } else {
                    showStatus(null, true)
                    // A null result, or isRequired being null or false, counts as no requirement
                    // and falls through to the recursive call below.
                    val data = viewModel.loadIdentityRequirements()
                    if (data?.isRequired == true) {
                        // needConfirm true opens the confirm screen; otherwise the CPF screen
                        // opens, with skipping allowed only when allowSkip is exactly true, so
                        // null counts as false.
                        val intent = if (data.needConfirm == true) {
                            ConfirmIdentityActivity.createIntent(this@LoginActivity, data)
                        } else {
                            CPFActivity.createIntent(this@LoginActivity, data.allowSkip == true)
                        }
                        nextStepLauncher.launch(intent)
                    } else {
                        // The nested call cancels this job, which has no steps left, and launches
                        // a fresh one that only handles the identity check.
                        finishLoginProcess(result, nextIntent, true, false)
                    }
                }
            }
        }
    }

    /**
     * Called by the state observer, where animation follows data.animate, and by onSendCodeFailed,
     * which always animates and passes countryInit as false.
     */
    private fun showPhoneFragment(
        user: User?,
        countryInfo: CountryInfo?,
        countryInit: Boolean,
        phone: String?,
        sendCodeTypes: List<SendCodeType>?,
        lastFirebaseException: Exception?,
        needShowPromo: Boolean?,
        promoCode: String?,
        animate: Boolean
    ) {
        runCatching {
            // The phone step has no toolbar back icon; the code step sets one, so this clears it
            // when coming back.
            toolbar?.setNavigationIcon(null)
            supportFragmentManager
                .beginTransaction()
                .apply {
                    // Only the return from the code step slides in from the left, the reverse of
                    // the forward slides.
                    if (animate) {
                        setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    }
                }
                .replace(
                    R.id.fragment_container,
                    LoginPhoneFragment.newInstance(
                        user,
                        countryInfo,
                        countryInit,
                        phone,
                        sendCodeTypes,
                        lastFirebaseException,
                        needShowPromo,
                        promoCode,
                        callbacks = object : LoginListener {
                            // Stores the typed phone and country phone code in the view model
                            // before opening the picker; identity sets DENY_CLOSE and the list is
                            // limited to countries.
                            override fun onIdentityChecked(
                                identity: Boolean,
                                phone: String?,
                                countryCode: String?,
                                countryPhoneCode: String?
                            ) {
                                loginAnalytics.trackSearch()
                                viewModel.setPhone(phone)
                                viewModel.setCode(countryPhoneCode)
                                countryLauncher.launch(
                                    createIntentWithExtras(
                                        this@LoginActivity,
                                        CitiesActivity::class.java,
                                        "DENY_CLOSE" to identity,
                                        "ONLY_COUNTRIES" to true,
                                        "DISABLE_ANALYTICS" to true,
                                        "COUNTRY_PHONE_CODE" to countryCode
                                    )
                                )
                            }

                            override fun onSendCodeResult(
                                user: User?,
                                countryInfo: CountryInfo?,
                                phone: String?,
                                promoCode: String?,
                                sendCodeType: SendCodeType?,
                                sendCodeTypes: List<SendCodeType>?,
                                lastFirebaseException: Exception?,
                                codeResponse: CodeResponse?
                            ) {
                                viewModel.setCode(promoCode)
                                // needShowPromo is taken from the enclosing showPhoneFragment
                                // call, because the callback does not supply it.
                                showSendCodeFragment(
                                    user,
                                    countryInfo,
                                    phone,
                                    needShowPromo,
                                    promoCode,
                                    sendCodeType,
                                    sendCodeTypes,
                                    lastFirebaseException,
                                    codeResponse
                                )
                            }
                        }
                    )
                )
                .commit()
        }
    }

    /**
     * Swaps in the code-confirmation fragment, passing redirectToActivity from the view model and
     * routing its events back into this activity.
     */
    private fun showSendCodeFragment(
        user: User?,
        countryInfo: CountryInfo?,
        phone: String?,
        needShowPromo: Boolean?,
        promoCode: String?,
        sendCodeType: SendCodeType?,
        sendCodeTypes: List<SendCodeType>?,
        lastFirebaseException: Exception?,
        codeResponse: CodeResponse?
    ) {
        runCatching {
            toolbar?.apply {
                // Unlike the phone step, this step shows a back icon whose description is the
                // change-phone-number string.
                setToolbarBackIcon(this@LoginActivity)
                setNavigationContentDescription(com.priravik.base.R.string.ChangePhoneNumber)
                setNavigationOnClickListener {
                    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                    (fragment as? InAppUpdateChecker)?.isUpdateAvailable()
                }
            }
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(
                    R.id.fragment_container,
                    LoginFragment.newInstance(
                        user,
                        countryInfo,
                        phone,
                        promoCode,
                        sendCodeType,
                        sendCodeTypes,
                        codeResponse,
                        viewModel.redirectToActivity,
                        object : LoginEventListener {
                            // The container is emptied before finishing, and both flags are false,
                            // so the full requirement and identity path can still run.
                            override fun onActivityResult(result: Int?, nextStep: Intent?) {
                                supportFragmentManager.removeFragmentsById(R.id.fragment_container)
                                finishLoginProcess(result, nextStep, false, false)
                            }

                            override fun onProfileFieldsRequired(requiredProfileFields: List<RequiredProfileField>) {
                                showRequiredProfileFields(requiredProfileFields)
                            }

                            // Rebuilds the phone fragment with the failed send-code types and
                            // exception, keeping the user and promo values of this call.
                            override fun onSendCodeFailed(
                                countryInfo: CountryInfo?,
                                phone: String?,
                                sendCodeTypes: List<SendCodeType>?,
                                lastFirebaseException: Exception?
                            ) {
                                showPhoneFragment(
                                    user,
                                    countryInfo,
                                    false,
                                    phone,
                                    sendCodeTypes,
                                    lastFirebaseException,
                                    needShowPromo,
                                    promoCode,
                                    true
                                )
                            }
                        }
                    )
                )
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A fragment that is not an InAppUpdateChecker, or an empty container, gives null, which
        // passes; only an explicit false blocks. Example: a phone fragment without that interface
        // and no disabled back button falls through to super.
        if (!blockBackNavigation && ((fragment as? InAppUpdateChecker)?.isUpdateAvailable() != false)) {
            if (!viewModel.disableBackButton) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Builds the intent that opens this screen; startFromIntent only starts an intent it is given.
     */
    companion object IntentBuilder {

        /**
         * @param intentFlags Intent flag. Ignored if equals to null
         * @param dataUri URI. Ignored if equals to null
         * @param countryInfo country for autocomplete. Ignored if equals to null
         * @param phone autocomplete phone number. Ignored if equals to null or blank
         * @param redirectToActivity if equals to true, will redirect to MainactivityV2 in success; auto checks isFlowRestricted();
         */
        fun createIntent(
            context: Context,
            intentFlags: Int? = null,
            dataUri: Uri? = null,
            countryInfo: CountryInfo? = null,
            phone: String? = null,
            redirectToActivity: Boolean = false,
            loginType: String? = null,
            fromSplash: Boolean = false
        ): Intent {
            // run makes the given context the receiver, so Intent(this, ...) uses the caller's
            // context.
            return context.run {
                val intent = Intent(this, LoginActivity::class.java)
                // Assigning flags replaces any flags on the new intent instead of adding to them.
                intentFlags?.let {
                    intent.flags = intentFlags
                }
                countryInfo?.let {
                    intent.putExtra("extraCountry", it)
                }
                // A blank phone such as "  " is left out, the same as null.
                phone?.takeIf { it.isNotBlank() }?.let {
                    intent.putExtra("extraPhone", it)
                }
                // Always written, so the receiver reads false rather than a missing value when no
                // redirect is requested. A login the splash screen opened goes on to the app.
                intent.putExtra("extraRedirectToActivity", redirectToActivity || fromSplash)
                // The login type a deep link asked for (SplashScreen passes the session's).
                loginType?.let { intent.putExtra("extraLoginType", it) }
                intent
            }.also {
                // The data URI is set in also, after every extra has been written, and only when
                // it is not null.
                dataUri?.let(it::setData)
            }
        }

        fun startFromIntent(context: Context, intent: Intent?) {
            // A null intent returns without starting anything.
            val fixedIntent = intent ?: return
            context.startActivity(fixedIntent)
        }
    }
}
