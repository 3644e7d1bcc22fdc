/*
 * Runs the launch screen: it paints the splash (with an optional colour reveal and a custom splash
 * image from the presenter), gets runtime permissions, starts login and then opens the main
 * screen, address search or login. Control goes onStart → startLoading → checkPermissionsThenAuth
 * → startAuth, which either shows a VPN prompt, hands over at once on first launch, waits for a
 * location, or schedules proceedToApp through the single retryRunnable. Login outcomes come back
 * through onAuthReady and onError into handleAuthFailure, and every navigation goes through
 * runSplashAd so the custom splash stays up for its full duration. Dialogs are identified by
 * integer tags, so the showAlert calls and the click, dismiss and cancel callbacks must agree on
 * them; hasConnectionError reads the same tags to pause retries and hide the loader. Flags such as
 * authPending, navigatedAway, adShown and showAnimating are shared between these paths and the
 * animation end actions.
 */
package com.priravik.priravik.feature.splash

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_PHONE_STATE
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.UiModeManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewAnimationUtils
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import app.analytics3.SplashScreenAnalytics
import animation.MarkerShowInterpolator
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.exceptions.AuthException
import com.priravik.priravik.exceptions.PingRedirectException
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.core.Presenter
import com.priravik.priravik.feature.debug.DebugActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.permission.Permission
import com.priravik.priravik.feature.permission.PermissionFactory
import com.priravik.priravik.struct.CustomSplashSettings
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.ui.binding.SplashBinding
import debug.DebugKey
import app.dialog.AlertDialogFragment
import app.common.applyWindowInsets
import androidx.core.view.isVisible
import app.common.makeVisible
import app.common.setGone
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import location.LocationCenterListener
import location.LocationCenterState
import app.model2.LoginResponse
import app.prefs.AppPreferences
import app.settings.Theme
import app.ui2.AppUtils
import app.ui2.SnackbarHelper
import app.ui2.ThemeHandler
import app.ui2.dpToPx

/**
 * Acts as the SplashView that the presenter is attached to in onCreate, and as a
 * LocationCenterListener, so location state changes and updates can schedule the next login
 * attempt.
 */
@Suppress("DEPRECATION")
open class SplashScreen : HiltSplashScreen(), SplashView, LocationCenterListener {
    companion object

    /**
     * Cast to Presenter<SplashView> and attached in onCreate; it supplies the launch count, the
     * custom splash, first-launch and deep-link checks, and runAfterSplash, which gates the
     * permission step.
     */
    @Inject
    protected lateinit var splashPresenter : SplashContract
    @Inject
    protected lateinit var splashScreenAnalytics : SplashScreenAnalytics
    /**
     * Holds a per-permission counter, read by name in getPermissions and in the wizard result, and
     * the stored location permission outcome.
     */
    @Inject
    protected lateinit var prefs : AppPreferences
    /**
     * Read through cached strings only: "extendedRequestPermissions" here and "checkVPN" in
     * startAuth.
     */
    @Inject
    protected lateinit var remoteConfig: RemoteConfigManager

    /**
     * Inflated in onCreate before setContentViewSafely, so it is assigned even when onCreate
     * returns early.
     */
    internal lateinit var binding: SplashBinding

    private val mPermissionsWizardHandler by lazy {
        PermissionFactory()
    }
    /**
     * Only the exact string "1" turns the extended mode on; it is read once per activity, and with
     * LazyThreadSafetyMode.NONE the first read must not race another thread.
     */
    private val isExtendedRequestPermissionActive by lazy(LazyThreadSafetyMode.NONE) {
        remoteConfig.getCachedString("extendedRequestPermissions") == "1"
    }

    private val mNotificationsDangerousPermission by lazy {
        mPermissionsWizardHandler.notificationPermission()
    }
    private val mLocationDangerousPermission by lazy {
        mPermissionsWizardHandler.locationPermission()
    }
    private val mStateDangerousPermission by lazy {
        mPermissionsWizardHandler.phoneStatePermission()
    }

    /**
     * Order is notifications (API 33 and up), location (always), phone state (API 28 and up); on
     * an API 27 device the list holds only location.
     */
    private val basePermissions by lazy {
        mutableListOf<Permission>().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(mNotificationsDangerousPermission)
            }
            add(mLocationDangerousPermission)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(mStateDangerousPermission)
            }
        }
    }
    /**
     * Computed at first read and not refreshed afterwards, so grants made later in the same
     * activity instance are not reflected here.
     */
    private val missingPermissions by lazy {
        basePermissions.filter { !it.isGranted(this) }
    }
    /**
     * A permission qualifies when its stored counter is 0 and it can still be requested, or when
     * the extended mode is on and the counter is below 2. Example: counter 1 with extended mode on
     * qualifies; with it off it does not. Like missingPermissions, the result is computed once.
     */
    private val getPermissions by lazy {
        basePermissions.filter { permission ->
            val isDefaultPermissionRequested = prefs.getPreference(permission.name) == 0 &&
                    permission.isRequestable(this)
            val isExtendedPermissionsRequested = isExtendedRequestPermissionActive &&
                    prefs.getPreference(permission.name) < 2

            isDefaultPermissionRequested || isExtendedPermissionsRequested
        }
    }

    /**
     * True while a show animation of the status loader runs; the statusText setter returns early
     * while it is set, and hideConnectionLoader cancels those animations and clears it.
     */
    internal var showAnimating = false
    /**
     * True while the status layout fades out; a later statusText assignment cancels that fade so
     * the loader can come back.
     */
    private var hideAnimating = false
    /**
     * Set once another screen has been started (or a deep link handled); the next onStop or
     * onResume then finishes this activity.
     */
    private var navigatedAway = false
    /**
     * Created once and reused, so postRetry can remove the already queued copy before posting
     * again; at most one proceedToApp is queued at a time.
     */
    private var retryRunnable: Runnable? = null
    /**
     * Counts consecutive failures in retryOrShowError; it is reset on the third failure, on any
     * login response and in resetAndRetry.
     */
    private var connectionAttempts = 0
    /**
     * Set when connectivity drops, so that only the next regain of connectivity triggers a
     * resetAndRetry.
     */
    private var connectionLost = false
    /**
     * Starts true and is cleared when the permissions wizard or the location resolution returns;
     * while false, checkPermissionsThenAuth goes straight to startAuth and askLocation skips the
     * resolution prompt.
     */
    private var authPending = true

    /**
     * The coroutine that waits out the remaining custom splash time; runSplashAd ignores new calls
     * while it is active, and onDestroy cancels it.
     */
    private var adJob: Job? = null
    /**
     * The navigation action last accepted by runSplashAd; onStart passes it to runSplashAd again
     * and onDestroy clears it.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * A navigation action held back while a custom splash animation runs; the animation end
     * actions in onStart invoke it.
     */
    internal var deferredAction: (() -> Unit)? = null
    /**
     * True from the start of a custom splash animation until its end action, during which
     * navigation is deferred instead of run.
     */
    private var adShown = false

    /** Read and set by the splash's animation listeners (LayoutSettingsListener, SplashComplete*). */
    internal var isAdShown: Boolean
        get() = adShown
        set(value) { adShown = value }

    /**
     * Cleared once the referrer answer is handled; the setup listener returns early when it is
     * null.
     */
    private var installReferrerClient: InstallReferrerClient? = null

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * retries run on the main thread.
     */
    private var retryHandler = Handler()
    /**
     * Stays -1 until the custom splash has faded in; runSplashAd measures the time already shown
     * from it.
     */
    internal var splashStartTime = -1L

    /** The ride id a notification tap hands over (NotificationCenter puts ride_id_extra). */
    private val rideId: String?
        get() = intent?.extras?.get("ride_id_extra")?.toString()

    /** The favourite template a launcher shortcut hands over (template_id). */
    private val templateId: Long?
        get() = intent?.takeIf { it.hasExtra("template_id") }?.getLongExtra("template_id", 0L)

    /** The permissions that go through the wizard (PermissionsWizardLauncher). */
    internal val permissionsToRequest: List<Permission>
        get() = getPermissions

    /**
     * Hands the same filtered list to the base class for the wizard.
     */
    override val wizardPermissions: List<Permission>
        get() = permissionsToRequest

    internal val settingsLauncher
        get() = settingsActivityLauncher

    internal fun isScreenActive(): Boolean = isActive()

    /** Stores the outcome of the location prompt: 1 granted, 0 denied (-1 = never asked). */
    private fun updateLocationPermissionState(granted: Boolean) {
        prefs.locationPermissionStatus = if (granted) 1 else 0
    }

    /**
     * Registered as a property initializer, which satisfies the rule that activity result
     * launchers be registered before the activity is started. authPending is cleared first so the
     * wizard is not launched again, and auth starts whatever the result code.
     */
    private val settingsActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        authPending = false
        // Only on RESULT_OK is each base permission logged with its current grant state.
        if (result.resultCode == RESULT_OK) {
            basePermissions.forEach { permission ->
                val permissionName = permission.name
                val isPermissionGranted = permission.isGranted(this@SplashScreen)
                val screenName = javaClass.simpleName
                splashScreenAnalytics.openUrl(this, permissionName, isPermissionGranted, screenName)
                // The location outcome is stored only if the wizard has recorded an attempt for
                // it, i.e. its counter is no longer 0.
                if (
                    permission.name == ACCESS_FINE_LOCATION &&
                    prefs.getPreference(ACCESS_FINE_LOCATION) != 0
                ) {
                    updateLocationPermissionState(permission.isGranted(this))
                }
            }
        }
        startAuth(false)
    }

    /**
     * Receives a map of permission name to granted flag from the system prompt; every entry is
     * logged, only the location one is stored, and authPending is left as it is before auth
     * starts.
     */
    private val requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsResult ->
        permissionsResult.forEach { entry ->
            val permission = entry.key
            val permissionGranted = entry.value
            val screenName = javaClass.simpleName
            splashScreenAnalytics.openUrl(this, permission, permissionGranted, screenName)
            if (permission == ACCESS_FINE_LOCATION) {
                updateLocationPermissionState(permissionGranted)
            }
        }
        startAuth(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window flags are in place before any content is set.
        applySystemUi()

        super.onCreate(savedInstanceState)
        (splashPresenter as Presenter<SplashView>).attach(this, this)

        binding = SplashBinding.inflate(layoutInflater)
        val v = binding.root

        // On failure the rest of setup (debug taps, install referrer) is skipped, but binding is
        // already assigned for onStart.
        if (!setContentViewSafely(v)) return

        if (PriravikApplication.isInForeground) {
            binding.statusText.setGone()
        }
        if (AppUtils.isPriravikBrand()) {
            // The presenter's launchCount value is passed straight in as the drawable resource id.
            binding.logo.setImageResource(splashPresenter.launchCount)
        }
        // The layout is drawn behind the navigation bar (see applySystemUi), so the bottom system
        // bar inset is added as padding; the insets are returned unconsumed.
        binding.statusLayout.applyWindowInsets { view, insets, _ ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            insets
        }
        setAuthActive(false)
        setReady(false)
        setSendStatusOnResume(false)
        splashScreenAnalytics.handleIntent(intent)
        // Each new instance starts with a clean retry count and no recorded connection loss.
        connectionAttempts = 0
        connectionLost = false

        // Compared with true because isEnabled can return null, which counts as disabled.
        if (debugManager.isEnabled(DebugKey.DebugMenu) == true) {
            val listener = object : View.OnClickListener {

                private var clickCounter = 0
                private var lastClickTime = 0L

                // Eight quick taps on the splash open the debug screen
                override fun onClick(v: View) {
                    if (clickCounter == 0) {
                        clickCounter = 1
                        lastClickTime = System.currentTimeMillis()
                    } else if (System.currentTimeMillis() - lastClickTime > 800) {
                        clickCounter = 0
                        lastClickTime = 0
                    } else {
                        lastClickTime = System.currentTimeMillis()
                        clickCounter++
                        if (clickCounter == 8) {
                            clickCounter = 0
                            lastClickTime = 0
                            DebugActivity.start(this@SplashScreen)
                        }
                    }
                }
            }
            // The listener is attached only if the main layout is visible at this moment.
            if (binding.splashMainLayout.visibility == View.VISIBLE) {
                binding.splashMainLayout.isFocusable = true
                binding.splashMainLayout.isClickable = true
                binding.splashMainLayout.setOnClickListener(listener)
            }
        }

        initInstallReferrer()
    }

    override fun onDestroy() {
        splashScreenAnalytics.onStart(this)
        // Removes this activity as a location receiver, drops every queued retry (a null token
        // matches all), cancels the splash wait and forgets the pending navigation, so nothing
        // runs after destruction.
        locationCenter.removeReceiver(this)
        retryHandler.removeCallbacksAndMessages(null)
        adJob?.cancel()
        pendingAction = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Only when neither the logo nor the custom splash is shown yet; on later starts both
        // steps are skipped and only loading resumes.
        if (!binding.logo.isVisible) {
            if (!binding.customLogoContainer.isVisible) {
                binding.logo.makeVisible()
                animateBackgroundColor()

                // The result pairs a bitmap with its settings; null means there is no custom
                // splash and the plain logo stays.
                splashPresenter.loadCustomSplash { result ->
                    if (result == null) return@loadCustomSplash
                    binding.customLogo.setImageBitmap(result.first)
                    // The container is made visible fully transparent, then faded in by the end
                    // actions below.
                    binding.customLogoContainer.alpha = 0f
                    binding.customLogoContainer.makeVisible()

                    // Waits for layout so measured heights and the logo's top are known before
                    // sizes are computed.
                    binding.splashMainLayout.doOnLayout {
                        // Определяем действие в зависимости от типа заставки
                        when (result.second?.type) {
                            // Fades the logo out over 250 ms, then fades the custom splash in; the
                            // end action starts the display timer, clears adShown and runs any
                            // navigation deferred meanwhile.
                            CustomSplashSettings.Type.DEFAULT -> {
                                adShown = true
                                binding.logo.animate().alpha(0f).setDuration(250)
                                    .withEndAction {
                                        binding.customLogoContainer.animate().alpha(1f).setDuration(250).start()
                                        splashStartTime = System.currentTimeMillis()
                                        adShown = false
                                        deferredAction?.invoke()
                                    }.start()
                            }

                            // Sizes the container to fill what the logo, status area, top inset
                            // and a 32 dp margin leave: with heights 2000, 300 and 150, an inset
                            // of 80 and dpToPx(32) giving 64, the height is 1406 px.
                            CustomSplashSettings.Type.TRANSLATE_TOP -> {
                                adShown = true
                                val insets =
                                    ViewCompat.getRootWindowInsets(binding.logo)?.getInsets(
                                        WindowInsetsCompat.Type.systemBars()
                                    )?.top ?: 0
                                val params = binding.customLogoContainer.layoutParams
                                params.height =
                                    binding.splashMainLayout.measuredHeight - binding.logo.measuredHeight - binding.statusLayout.measuredHeight - insets - dpToPx(32)
                                binding.customLogoContainer.requestLayout()

                                // Moves the logo up so its top ends 16 dp below the status bar:
                                // with top 800, inset 80 and dpToPx(16) giving 32, the translation
                                // is -688 px. A non-negative result means the logo is already that
                                // high, so it stays put.
                                val logoTranslation =
                                    -1f * (binding.logo.top - dpToPx(16) - insets)
                                val translation = if (logoTranslation < 0) logoTranslation else 0f
                                binding.logo.animate()
                                    .translationY(translation).setStartDelay(200).setDuration(450)
                                    .setInterpolator(MarkerShowInterpolator())
                                    .withEndAction {
                                        binding.customLogoContainer.animate().alpha(1f).setDuration(250).start()
                                        splashStartTime = System.currentTimeMillis()
                                        adShown = false
                                        deferredAction?.invoke()
                                    }.start()
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // Runs on every start, so permission and login checks are repeated after returning from
        // the background.
        startLoading()

        // Resumes a navigation that was accepted before the activity went to the background.
        pendingAction?.let { runSplashAd(it) }
    }

    override fun onStop() {
        super.onStop()
        if (navigatedAway) { finish() }
    }

    override fun onResume() {
        super.onResume()
        if (navigatedAway) { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code askLocation uses for the location settings resolution; auth is
        // rerun regardless of the result, and authPending is cleared so the resolution is not
        // offered again.
        if (requestCode == 1000) {
            authPending = false
            startAuth(false)
        }
    }

    override fun onBackPressed() {
        splashScreenAnalytics.onBack()
        super.onBackPressed()
    }

    override fun onError(e: Exception?) {
        super<HiltSplashScreen>.onError(e)
        // navigatedAway is set first, so the next onStop or onResume finishes the activity.
        if (e is AuthException) {
            navigatedAway = true
            handleAuthFailure(e.loginResponse)
        } else if (e is PingRedirectException) {
            // The redirect URL is opened only if some activity can handle it; the dialog with tag
            // -17 is shown either way and is handled in onNeutralClick (retry) and onNegativeClick
            // (finish).
            val url = e.redirectUrl
            if (url != null && url.isNotEmpty()) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (i.resolveActivity(packageManager) != null) {
                    startActivity(i)
                }
            }
            showAlert(
                this, 0, R.string.no_internet_access, false, R.string.Yes,
                R.string.No, 0, -17
            )
        } else {
            // Any other error counts as one failed connection attempt.
            retryOrShowError()
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onDismissed(tag: Int) {
        super.onDismissed(tag)
        when (tag) {
            // Dismissing the connection-related dialogs starts a fresh round of attempts.
            30, 40, 50 -> resetAndRetry()
        }
    }

    override fun onCancelled(tag: Int) {
        super.onCancelled(tag)
        when (tag) {
            -14 -> resetAndRetry()
            // Reassigning the text reruns the setter, which updates the loader for the dialog
            // state.
            30, 40, 50 -> statusText =
                    statusText
        }
    }

    override fun onAuthReady() {
        super.onAuthReady()
        // Routes by whatever login response the sign-in object holds; startAuth calls this
        // directly on first launch.
        handleAuthFailure(singInOut.loginResponse)
    }

    override fun useCustomSystemUi() = true

    override fun useDefaultBackground() = false

    override fun onNegativeClick(itemId: Int) {
        super.onNegativeClick(itemId)
        when (itemId) {
            // Reassigning the text reruns the setter, which updates the loader for the dialog
            // state.
            30, 40, 50 -> statusText = statusText
            -17 -> finish()
            // Declining the VPN warning continues login with the VPN check skipped.
            70 -> startAuth(true)
        }
    }

    override fun onNeutralClick(itemId: Int) {
        super.onNeutralClick(itemId)
        when (itemId) {
            // Tag 70 is the VPN warning from startAuth; the other tags lead to a retry, the main
            // screen or the login screen.
            70 -> openVpnSettings()
            -17, -14, 30 -> resetAndRetry()
            40 -> openMain(singInOut.loginFlags?.openAddressSearch ?: false)
            50 -> openLogin()
        }
    }

    override fun showSnackbar(text: String?, duration: Int): Snackbar? {
        val snackbar = SnackbarHelper.makeSnackbar(binding.statusLayout, text, duration)
        if (snackbar != null) {
            // Anchored above the status area only while the progress indicator is fully shown, so
            // the bar does not cover it.
            if (binding.statusCircularProgress.isVisible && binding.statusCircularProgress.alpha == 1f) {
                snackbar.setAnchorView(binding.statusLayout)
            }
            return snackbar
        }
        // Falls back to the base implementation when the helper makes no snackbar.
        return super.showSnackbar(text, duration)
    }

    override fun onLocationCenterStateChanged(
        state: LocationCenterState,
        stateOut: Any?
    ) {
        // When location tracking stops, this listener unregisters and login proceeds at once
        // unless an error dialog is up.
        if (state == LocationCenterState.STOPPED) {
            locationCenter.removeReceiver(this@SplashScreen)
            if (!hasConnectionError()) {
                postRetry(0L)
            }
        }
    }

    override fun onLocationUpdated(location: Location?) {
        if (!hasConnectionError()) {
            // A null location waits one second, a real one goes at once; since postRetry replaces
            // the queued retry, bursts of updates lead to one attempt.
            postRetry(if (location == null) 1000L else 0L)
        }
    }

    @Suppress("SameParameterValue")
    override fun onConnectionChanged(connectionStatus: Boolean) {
        // Handled in a coroutine on the activity's scope. Regaining connectivity after a recorded
        // loss starts one fresh round of attempts, and losing it hides the loader at once;
        // retryOrShowError also calls this with false when the network is down.
        launch(coroutineContext) {
            super.onConnectionChanged(connectionStatus)
            if (connectionStatus) {
                if (connectionLost) {
                    connectionLost = false
                    resetAndRetry()
                }
            } else {
                hideConnectionLoader(true)
                connectionLost = true
            }
        }
    }

    private fun startLoading() {
        // Keeps the current message across restarts and only sets "Connecting" when there is none.
        if (statusText.isEmpty()) {
            statusText = getString(R.string.Connecting)
        }
        if (!hasConnectionError()) {
            // Assigning the same text runs the setter, which starts showing the loader.
            statusText = statusText
        }
        checkPermissionsThenAuth()
    }

    /**
     * The first failure shows "Connecting", later ones "Reconnecting". Failures one and two retry
     * after 2 s; the third resets the count and shows dialog 30 if the network is up, or otherwise
     * takes the connection-lost path. Example: errors at 0 s and 2 s retry, the one at about 4 s
     * shows the dialog.
     */
    private fun retryOrShowError() {
        connectionAttempts++
        statusText = if (connectionAttempts == 1) {
            getString(R.string.Connecting)
        } else {
            getString(R.string.Reconnecting)
        }
        if (connectionAttempts < 3) {
            postRetry(2000L)
        } else {
            resetConnectionAttempts()
            if (mNetworkManager.isNetworkConnected()) {
                showAlert(
                    this,
                    0,
                    R.string.LoginConnectionErrorMsg,
                    false,
                    R.string.try_again,
                    0,
                    0,
                    30
                )
            } else {
                onConnectionChanged(false)
            }
        }
    }

    private fun resetConnectionAttempts() {
        connectionAttempts = 0
    }

    private fun resetAndRetry() {
        resetConnectionAttempts()
        statusText = getString(R.string.Connecting)
        postRetry(0L)
    }

    /**
     * Removing before posting keeps only one pending attempt, and each call resets its delay to
     * the newest value.
     */
    private fun postRetry(delayMillis: Long) {
        if (retryRunnable == null) {
            retryRunnable = Runnable { proceedToApp() }
        }
        retryRunnable?.let {
            retryHandler.removeCallbacks(it)
            retryHandler.postDelayed(it, delayMillis)
        }
    }


    private fun proceedToApp() {
        locationCenter.removeReceiver(this)
        splashPresenter.showNextScreen()
        // Login is tagged "locale" when the activity was started with the restart extra, otherwise
        // "auto".
        val restartApplication = intent.hasExtra("restart_application")
        singInOut.login(singInOut.session, if (restartApplication) "locale" else "auto")
    }

    private fun askLocation() {
        // Returns if already registered, so repeated calls do not start a second receiver.
        if (locationCenter.containsReceiver(this)) return
        launch {
            if (authPending) {
                val locationResult = locationCenter.getCurrentLocation()
                // While authPending holds, a resolvable error opens the system location settings
                // dialog with request code 1000 and stops here; onActivityResult resumes auth from
                // there.
                if (locationResult?.data is ResolvableApiException) {
                    (locationResult.data as? ResolvableApiException)?.startResolutionForResult(
                        this@SplashScreen, 1000
                    )
                    return@launch
                }
            }
            // Registers for updates, forwards the first location awaited to onLocationUpdated
            // (which schedules login), then awaits a current location.
            locationCenter.addReceiver(this@SplashScreen)
            val position = locationCenter.awaitLocation()
            onLocationUpdated(position)
            locationCenter.awaitCurrentLocation()
        }
    }

    private fun checkPermissionsThenAuth() {
        // With the debug skip enabled, permissions are not checked at all.
        val skipPermissions = (debugManager.isEnabled(DebugKey.SkipPermissions) == true)
        if (skipPermissions) {
            startAuth(false)
            return
        }

        splashPresenter.runAfterSplash {
            // Branches are tried in order: the wizard when some permission still qualifies for a
            // request; direct auth below API 23 or when nothing is missing; the system prompt; and
            // direct auth once authPending has been cleared.
            if (authPending && AppUtils.isPriravikBrand() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getPermissions.isNotEmpty()) {
                // The wizard's result comes back to settingsActivityLauncher.
                singInOut.launchPermissionsWizard { wizardIntent ->
                    settingsActivityLauncher.launch(wizardIntent)
                }
            } else if (authPending && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || missingPermissions.isEmpty())) {
                startAuth(false)
            } else if (authPending) {
                val needPermissionNotification =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                        this, POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                val needPermissionPhoneState =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(
                        this, READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                val needPermissionLocation =
                    ContextCompat.checkSelfPermission(
                        this, ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                // The system prompt is launched only when phone state or location is missing. A
                // missing notification permission alone is not requested here, and in that case
                // auth starts directly.
                if (needPermissionPhoneState || needPermissionLocation) {
                    val permissionList = mutableListOf<String>()
                    // Notifications are added only alongside a missing phone state or location
                    // permission.
                    if (needPermissionNotification) permissionList.add(POST_NOTIFICATIONS)
                    if (needPermissionPhoneState) permissionList.add(READ_PHONE_STATE)
                    if (needPermissionLocation) permissionList.add(ACCESS_FINE_LOCATION)
                    requestPermissionsLauncher.launch(permissionList.toTypedArray())
                } else {
                    startAuth(false)
                }
            } else {
                startAuth(false)
            }
        }
    }

    private fun startAuth(isVPNOff: Boolean = false) {
        // The "checkVPN" value turns the check on when it is "1", "yes" or "true" in any letter
        // case.
        val checkVpn = (remoteConfig.getCachedString("checkVPN"))
            ?.lowercase(Locale.ROOT)
        // isVPNOff is true when the user declined the warning or VPN settings could not be opened,
        // so the prompt is not repeated.
        if ((checkVpn == "1" || checkVpn == "yes" || checkVpn == "true") &&
            AppUtils.isVpnConnected(this) && !isVPNOff
        ) {
            showAlert(
                this, R.string.VpnWarningDialogTitle, R.string.VpnWarningDialogMessage,
                true, R.string.VpnWarningDialogPositiveButton, R.string.VpnWarningDialogNegativeButton, 0,
                70
            )
        } else {
            // On first launch login is not attempted here; onAuthReady routes by the current login
            // response.
            if (splashPresenter.isFirstLaunch()) {
                onAuthReady()
            } else if (mLocationDangerousPermission.isGranted(this) &&
                singInOut.session.location == null
            ) {
                askLocation()
            } else if (!hasConnectionError()) {
                postRetry(0L)
            }
        }
    }

    private fun handleAuthFailure(loginResponse: LoginResponse?) {
        // Any response, even a failed one, ends the current run of connection attempts; a null
        // response counts as one more failure.
        if (loginResponse != null) {
            resetConnectionAttempts()
            // A message together with an update URL means an update notice: on failure it blocks
            // with dialog 60, on success it is only tracked and navigation continues.
            if (!loginResponse.message.isNullOrBlank() && !loginResponse.updateUrl.isNullOrBlank()) {
                // getSuccess() returning null counts as a failure here, as it does in the routing
                // below.
                if (loginResponse.getSuccess() != true) {
                    val dialog = createAlertDialog(
                        callbacks = object : AlertDialogFragment.AlertDialogListenerAdapter() {
                            override fun onNeutralClick(itemId: Int) {
                                // Opening the link throws when no app can handle it; that is
                                // reported with a snack instead of crashing.
                                if (runCatching { openLink(loginResponse.updateUrl) }.isFailure) {
                                    showSnack(getString(R.string.ProgramErrorMsg))
                                }
                            }
                        },
                        anchorView = null,
                        title = loginResponse.message ?: "",
                        withLargeFont = false,
                        positive = getString(R.string.open_update_link),
                        negative = "",
                        neutral = "",
                        tag = 60
                    )
                    // The dialog stays open after a button press, so the screen cannot move on
                    // past the update notice.
                    dialog.setDismissOnButton(false)
                    showDialogFragment(dialog)
                    return
                }

                splashPresenter.trackEvent(
                    this,
                    loginResponse.message ?: "",
                    loginResponse.updateUrl ?: ""
                )
            }
            // Success opens the main flow, passing on the address search flag; anything else opens
            // login.
            if (loginResponse.getSuccess() == true) {
                openMain(loginResponse.flags?.openAddressSearch ?: false)
            } else {
                openLogin()
            }
        } else {
            retryOrShowError()
        }
    }

    private fun runSplashAd(action: () -> Unit) {
        // false sets the loader's alpha to 0 at once rather than fading it.
        hideConnectionLoader(false)
        // While a wait is running, a further call returns without storing its action.
        if (adJob?.isActive == true) {
            return
        }
        pendingAction = action
        // Time the custom splash has already been fully shown; 0 when it has not faded in yet.
        val elapsed = if (splashStartTime > 0L) System.currentTimeMillis() - splashStartTime else 0L
        splashPresenter.loadCustomSplash { result ->
            // Keep the custom splash on screen for the rest of its display time
            val duration = result?.second?.duration?.takeIf { it - elapsed > 0L }
            if (duration != null) {
                // The empty exception handler keeps a failure inside the wait from propagating
                // further.
                adJob = launch(CoroutineExceptionHandler { _, _ -> }) {
                    delay(duration - elapsed)
                    // If a splash animation is still running, the action is handed to its end
                    // action instead.
                    if (adShown) {
                        deferredAction = action
                    } else {
                        action()
                    }
                }
            } else if (adShown) {
                deferredAction = action
            } else {
                action()
            }
        }
    }

    private fun openMain(checkCityIfNeeded: Boolean) {
        runSplashAd {
            hideConnectionLoader(false)
            // A deep-link intent is left to the presenter; the activity only marks itself as
            // navigated away.
            if (splashPresenter.isDeepLinkIntent(intent)) {
                navigatedAway = true
                return@runSplashAd
            }
            val intent = Intent()

            var openWithRideId = false
            // A ride id from a notification forces the main screen and is passed on to it.
            if (rideId != null && rideId!!.isNotEmpty()) {
                intent.putExtra("ride_id_extra", rideId)
                openWithRideId = true
            }

            var skipCheckCity = false
            val template = templateId
            // A launcher template is stored in the sign-in object and also forces the main screen,
            // without the city check.
            if (template != null) {
                singInOut.setTemplateId(template.toLong())
                openWithRideId = true
                skipCheckCity = true
            }

            val loginResponseFlags = singInOut.loginFlags
            // An orderState of 1 in the login flags counts as busy and forces the main screen.
            val busy = loginResponseFlags != null && loginResponseFlags.orderState == 1
            if (busy || openWithRideId || !checkCityIfNeeded) {
                intent.setClass(this, MainActivityV2::class.java)
                // The main screen receives the incoming data URI, action and all extras, plus
                // flags for the city check and animation override.
                if (this.intent?.data != null) {
                    intent.setData(this.intent?.data)
                }
                val actionStr = this.intent?.action
                if (!actionStr.isNullOrEmpty()) {
                    intent.action = actionStr
                }
                intent.putExtras(this.intent)
                intent.putExtra("extraCheckCityIfNeeded", !skipCheckCity)
                intent.putExtra("extraOverrideAnimation", true)
                startActivity(intent)
            } else {
                // Otherwise address search opens for point 0 and then navigates to main, prefilled
                // with the suggested location when the response has one.
                intent.setClass(this, AddressSearchActivity::class.java)
                intent.putExtra("extraNavigateToMain", true)
                intent.putExtra("extraPointIndex", 0)
                intent.putExtra("extraShowNearDrivers", true)
                val loginResponse = singInOut.loginResponse
                loginResponse?.suggestedLocation?.let {
                    intent.putExtra("extraPreviousAddress", it)
                }
                startActivity(intent)
            }

            navigatedAway = true
        }
    }

    private fun openLogin() {
        runSplashAd {
            hideConnectionLoader(false)
            // The incoming data URI and the session's deep-link login type are passed to the login
            // screen.
            val u = intent?.data
            val deeplinkLoginType = singInOut.session.deeplinkLoginType
            LoginActivity.IntentBuilder.startFromIntent(
                this,
                LoginActivity.IntentBuilder.createIntent(
                    this, dataUri = u, loginType = deeplinkLoginType, fromSplash = true
                )
            )
            navigatedAway = true
        }
    }

    private fun hideConnectionLoader(hideInstantly: Boolean = true) {
        // Any running show animations of the loader parts are cancelled first so they cannot bring
        // it back.
        if (showAnimating) {
            binding.statusLayout.animate().cancel()
            binding.statusText.animate().cancel()
            binding.statusCircularProgress.animate().cancel()
            showAnimating = false
        }
        if (hideInstantly) {
            // true fades the layout to 0 over 300 ms unless it is already fading or invisible;
            // both listener paths clear hideAnimating.
            if (!hideAnimating && binding.statusLayout.alpha != 0.0f) {
                binding.statusLayout.animate().cancel()
                hideAnimating = true
                binding.statusLayout.animate().alpha(0.0f).setDuration(300L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationCancel(animation: Animator) {
                            this@SplashScreen.hideAnimating = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            this@SplashScreen.hideAnimating = false
                        }
                    }).start()
            }
        } else {
            // false hides the layout immediately and clears the fade flag.
            binding.statusLayout.alpha = 0.0f
            hideAnimating = false
        }
    }

    private fun initInstallReferrer() {
        // No referrer lookup at all unless the presenter reports the permissions it needs.
        if (!splashPresenter.hasPermissions()) {
            return
        }
        // Without Google Play the presenter handles the referrer with no data.
        if (!AppUtils.isGooglePlayAvailable(applicationContext)) {
            splashPresenter.handleInstallReferrer()
            return
        }
        // A client that is already connected is not set up again.
        if (installReferrerClient?.isReady == true) {
            return
        }
        installReferrerClient = InstallReferrerClient.newBuilder(applicationContext).build()
        val referrerListener = object : InstallReferrerStateListener {
            override fun onInstallReferrerServiceDisconnected() {}

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (installReferrerClient == null) return
                // Only the OK response reads the referrer; an exception while reading it is passed
                // on as null details.
                val response: ReferrerDetails? = when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            installReferrerClient?.installReferrer
                        } catch (e: Exception) {
                            null
                        }
                    }

                    else -> null
                }
                splashPresenter.handleInstallReferrer(responseCode, response)
                // The connection is ended and the client dropped once the result is handed over,
                // so this runs once per client.
                runCatching {
                    installReferrerClient?.endConnection()
                    installReferrerClient = null
                }
            }
        }
        val connectionResult = runCatching {
            installReferrerClient?.startConnection(referrerListener)
        }
        // If starting the connection throws, the presenter is told with no data, as without Google
        // Play.
        if (connectionResult.isFailure) {
            splashPresenter.handleInstallReferrer()
        }
    }

    /** Opens the forced-update link outside the app; throws when nothing can open it. */
    private fun openLink(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun openVpnSettings() {
        // If no activity handles the VPN settings action, startActivity throws; login then
        // continues with the VPN check skipped.
        runCatching {
            startActivity(Intent("android.net.vpn.SETTINGS").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }.onFailure { startAuth(true) }
    }

    // True while one of the connection, update or no-internet dialogs is shown
    private fun hasConnectionError(): Boolean {
        // Retries, the location callbacks and the statusText setter check this before acting.
        return isDialogWithId(30) ||
                isDialogWithId(40) ||
                isDialogWithId(50) ||
                isDialogWithId(60) ||
                isDialogWithId(-17) ||
                isDialogWithId(-14)
    }

    /**
     * The setter always updates the text, then decides how to show the loader: it fades it out
     * while an error dialog is up, cancels any running fade-out, and returns if a show animation
     * is already running.
     */
    private var statusText: String
        get() {
            // A null text reads as an empty string, which startLoading treats as no message yet.
            return binding.statusText.text?.toString() ?: ""
        }
        set(text) {
            binding.statusText.text = text
            if (hasConnectionError()) {
                hideConnectionLoader()
                return
            }

            if (hideAnimating) {
                binding.statusLayout.animate().cancel()
                hideAnimating = false
            }

            if (showAnimating) return
            // When text and spinner are already fully opaque, only the surrounding layout is faded
            // back in over 300 ms.
            if (binding.statusText.alpha == 1f && binding.statusCircularProgress.alpha == 1f) {
                if (binding.statusLayout.alpha != 1f) {
                    binding.statusLayout.animate().cancel()
                    showAnimating = true
                    binding.statusLayout.animate().alpha(1f).setDuration(300)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationCancel(animation: Animator) {
                                showAnimating = false
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                showAnimating = false
                            }
                        })
                        .start()
                }
            } else {
                binding.statusText.animate().cancel()
                showAnimating = true
                // Otherwise the text fades in over 700 ms after a 5 s delay, then the spinner over
                // 350 ms: a first message on a fresh screen shows its text from 5.0 to 5.7 s and
                // the spinner by about 6.05 s.
                binding.statusText.animate().setDuration(700).alpha(1f).setStartDelay(5000L)
                    .setListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationCancel(animation: Animator) {
                            showAnimating = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // If the spinner is already fully shown, only the flag is cleared.
                            if (binding.statusCircularProgress.alpha == 1.0f) {
                                showAnimating = false
                                return
                            }
                            binding.statusCircularProgress.animate().setDuration(350).alpha(1f)
                                .setListener(object : AnimatorListenerAdapter() {

                                    override fun onAnimationCancel(animation: Animator) {
                                        showAnimating = false
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        showAnimating = false
                                    }
                                }).start()
                        }
                    })
            }
        }

    private fun animateBackgroundColor() {
        // Resolves the splash colour three ways: under a forced night configuration, under a
        // forced day one and under the current one.
        val nightContext = createConfigurationContext(
            Configuration(resources.configuration).apply {
                uiMode = Configuration.UI_MODE_NIGHT_YES
            }
        )
        val darkThemeColor =
            ContextCompat.getColor(nightContext, R.color.SplashScreenColor)
        val lightContext = createConfigurationContext(
            Configuration(resources.configuration).apply {
                uiMode = Configuration.UI_MODE_NIGHT_NO
            }
        )
        val lightThemeColor =
            ContextCompat.getColor(lightContext, R.color.SplashScreenColor)
        val defaultColor = ContextCompat.getColor(this, R.color.SplashScreenColor)
        var endColor = ContextCompat.getColor(this, R.color.SplashScreenColor)
        var startColor = darkThemeColor

        val currentTheme = ThemeHandler.instance.theme

        // The splash starts in the system theme colour and is revealed into the app theme colour
        if (currentTheme == Theme.light || currentTheme == Theme.dark) {
            val sysTheme = ContextCompat
                .getSystemService(this, UiModeManager::class.java)
                ?.nightMode
            when (sysTheme) {
                UiModeManager.MODE_NIGHT_YES -> {
                    if (currentTheme == Theme.light) {
                        endColor = lightThemeColor
                    } else {
                        startColor = defaultColor
                    }
                }

                UiModeManager.MODE_NIGHT_NO -> {
                    if (currentTheme == Theme.dark) {
                        endColor = darkThemeColor
                        startColor = lightThemeColor
                    } else {
                        startColor = defaultColor
                    }
                }

                else -> {
                    if (PriravikApplication.isDarkTheme) {
                        if (currentTheme == Theme.light) {
                            endColor = lightThemeColor
                        } else {
                            startColor = defaultColor
                        }
                    } else if (currentTheme == Theme.dark) {
                        endColor = darkThemeColor
                        startColor = lightThemeColor
                    } else {
                        startColor = defaultColor
                    }
                }
            }
        } else {
            // Any other app theme starts and ends on the current colour, so no reveal runs.
            startColor = defaultColor
        }

        binding.splashMainLayout.setBackgroundColor(startColor)
        if (startColor != endColor) {
            // Posted so the container has been measured; an exception from the reveal is caught.
            binding.revealContainer.post {
                runCatching {
                    binding.revealContainer.setBackgroundColor(endColor)
                    binding.revealContainer.makeVisible()
                    val cx = binding.revealContainer.measuredWidth / 2
                    val cy = binding.revealContainer.measuredHeight / 2
                    // The hypotenuse of the full width and height is twice the distance from the
                    // centre to a corner, so the circle covers the whole container.
                    val finalRadius =
                        Math.hypot(
                            binding.revealContainer.measuredWidth.toFloat().toDouble(),
                            binding.revealContainer.measuredHeight.toFloat().toDouble()
                        )
                            .toFloat()
                    val anim =
                        ViewAnimationUtils.createCircularReveal(
                            binding.revealContainer,
                            cx,
                            cy,
                            0f,
                            finalRadius
                        )
                    anim.duration = 400
                    // When the reveal ends, the main layout takes the end colour and the container
                    // is removed from layout.
                    anim.doOnEnd {
                        binding.splashMainLayout.setBackgroundColor(endColor)
                        binding.revealContainer.setGone()
                    }
                    anim.start()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun applySystemUi() {
        // From API 23 the content is laid out behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window: Window = window
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Outside night mode, status bar icons are drawn dark, and from API 26 navigation bar
            // icons too.
            if (!ThemeHandler.instance.isNightMode()) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
            // ANDing with the inverted mask clears both translucent bar flags and keeps every
            // other flag.
            window.attributes.flags =
                window.attributes.flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION).inv()
        }
    }
}
