/*
 * Base for the app's activities: it injects shared services, gives each instance a coroutine scope
 * tied to its lifetime, and applies the stored language before any resources load. onCreate
 * attaches the auth presenter, registers the activity, creates the supervisor job and, in the
 * first activity of the process, initializes the app's dependencies. onStart registers the auth
 * observer and the socket message handler, and onStop removes them, so messages reach the activity
 * only between start and stop. Coroutine failures go to onError on the UI thread, where a
 * RestartAppException relaunches the app, and layout failures either finish the screen or restart
 * from the splash screen.
 */
package com.priravik.priravik.feature.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import auth.AuthPresenter
import auth.CityView
import cache.PictureCache
import cache.UserPreferencesCache
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priravik.base.R
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.api.ParamsProvider
import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.exceptions.RestartAppException
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.struct.City
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import app.ui2.NotificationCenter
import com.google.android.play.core.splitcompat.SplitCompat
import app.error.AppException
import app.data.LocalDataSource
import debug.DebugManager
import app.common.makeVisible
import app.common.setGone
import app.common.setPaddingBottom
import api.hosts.HostsRepository
import app.interactor.PushRepository
import app.interactor.SettingsRepository
import app.interactor.SocketMessageHandler
import app.interactor.SocketMessagesInteractor
import location.LocationCenter
import app.network.NetworkManager
import app.prefs.AppPreferences
import storage.KeyValueStore
import strings.RemoteStringManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class BaseActivity : AppCompatActivity(), CityView, SocketMessageHandler {

    @Inject
    lateinit var bitmapLoader: UserPreferencesCache

    @Inject
    lateinit var mNotificationCenter: NotificationCenter

    @Inject
    lateinit var mNewLocalDataSource: LocalDataSource

    @Inject
    lateinit var mNetworkManager: NetworkManager

    @Inject
    lateinit var mWebSocketService: SocketApi

    @Inject
    lateinit var socketMessagesInteractor: SocketMessagesInteractor

    @Inject
    lateinit var notificationsInteractor: PushRepository

    @Inject
    lateinit var pictureCache: PictureCache

    @Inject
    lateinit var memoryCache: KeyValueStore

    @Inject
    lateinit var apiService: ParamsProvider

    @Inject
    lateinit var hostManager: HostsRepository

    @Inject
    lateinit var mPrefs: AppPreferences

    @Inject
    lateinit var authPresenter: AuthPresenter

    @Inject
    lateinit var settingsInteractor: SettingsRepository

    @Inject
    lateinit var locationCenter: LocationCenter

    @Inject
    lateinit var debugManager: DebugManager

    @Inject
    lateinit var remoteStringManager: RemoteStringManager

    /**
     * Set in onCreate; onDestroy cancels job only when this is true, because reading the lateinit
     * job before onCreate assigned it would throw.
     */
    private var onCreateCalled: Boolean = false
    private lateinit var job: Job
    /**
     * Reset to true on each onCreate and reported by isReady unless a subclass overrides it.
     */
    private var ready: Boolean = false

    /**
     * Passed to addAuthObserver on each onStart, so setAuthActive must be called before onStart to
     * take effect; onCreate resets it to true.
     */
    private var authActive = true

    //--------------------------------- coroutines ----------------------------------------------

    override val coroutineContext: CoroutineContext
        get() {
            // Each read builds a fresh context from the activity's supervisor job, the main
            // dispatcher and a new error handler, so coroutines launched here run on the UI thread
            // and are cancelled when onDestroy cancels the job.
            return job + Dispatchers.Main + CoroutineErrorHandler(this)
        }

    /**
     * Context element that routes uncaught coroutine failures of this activity to
     * handleCoroutineError.
     */
    private class CoroutineErrorHandler(private val activity: BaseActivity)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler)
            , CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            handleCoroutineException(activity, context, exception)
        }
    }

    companion object {

        // shared by all activities: dependencies are initialized only on the first creation
        private var firstCreate = true

        /**
         * Runs on the UI thread; an Error that is not an Exception reaches onError as null, and
         * anything onError throws is dropped so it cannot crash the UI thread.
         */
        private fun showCoroutineError(owner: Any, activity: BaseActivity, throwable: Throwable) {
            try {
                activity.onError(throwable as? Exception)
            } catch (e: Throwable) {
                // errors while reporting are ignored
            }

        }

        private fun handleCoroutineException(activity: BaseActivity, context: CoroutineContext, throwable: Throwable) {
            activity.handleCoroutineError(context, throwable)
        }

    }

    /**
     * Prints the trace, then posts onError to the UI thread for failures other than cancellation.
     * Anything thrown inside the try is wrapped in an AppException named after this class and
     * recorded to Crashlytics.
     */
    private fun handleCoroutineError(context: CoroutineContext, throwable: Throwable) {
        try {
            throwable.printStackTrace()
            if (throwable is CancellationException)
                throw throwable

            runOnUiThread { showCoroutineError(this, this, throwable) }
        } catch (e: Throwable) {
            val crashException = AppException(javaClass.name, e)
            try {
                FirebaseCrashlytics.getInstance().recordException(crashException)
            } catch (e2: Throwable) {
                e2.printStackTrace()
            }

        }

    }

    /**
     * Only RestartAppException is handled. When TrackingService is not running, every activity in
     * this task is finished and the launcher activity is started in a new, cleared task; with the
     * service running, or with no launch intent, nothing happens.
     */
    override fun onError(e: Exception?) {
        if (e is RestartAppException) {
            val processActive = TrackingService.isServiceActive(applicationContext)
            if (!processActive) {
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    ActivityCompat.finishAffinity(this)
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(launchIntent)
                }
            }
        }
    }

    /**
     * Styles the navigation bar only while the activity is alive, on API 27 and above and outside
     * multi-window mode; any failure is ignored.
     */
    protected fun applyNavBarStyle() {
        try {
            if (isActive()) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) && !isInMultiWindowMode) {
                    // API 28 and above: the divider takes BlackDivider for a dark bar, otherwise
                    // the bar's own color so the divider does not show.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        window?.apply {
                            val color = if (isDarkNavBar()) {
                                ContextCompat.getColor(this@BaseActivity, R.color.BlackDivider)
                            } else {
                                navigationBarColor
                            }
                            navigationBarDividerColor = color
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        val content = findViewById<View>(android.R.id.content)
                        var vNavBarShadow: View? = content?.findViewById(R.id.vNavBarShadow)
                        if (isDarkNavBar()) {
                            if (vNavBarShadow == null) {
                                vNavBarShadow = LayoutInflater.from(this).inflate(R.layout.view_nav_bar_shadow, content as? ViewGroup, false)
                                if (content is ViewGroup) {
                                    content.addView(vNavBarShadow)
                                }

                                (vNavBarShadow?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.BOTTOM
                                vNavBarShadow?.requestLayout()
                            }

                            // With FLAG_LAYOUT_NO_LIMITS the content extends under the navigation
                            // bar, so the shadow is padded by the bar height to sit above it;
                            // otherwise it gets no padding.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0) {
                                vNavBarShadow.setPaddingBottom(AppUtils.getNavigationBarHeight(this))
                            } else {
                                vNavBarShadow.setPaddingBottom(0)
                            }
                            vNavBarShadow.makeVisible()
                        } else {
                            // Light bar: the shadow is hidden if it exists.
                            vNavBarShadow.setGone()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // styling errors are ignored
        }
    }

    /**
     * Subclasses return false to keep the activity out of PriravikApplication.trackActivity in
     * onCreate.
     */
    open fun isRegistrationEnabled(): Boolean {
        return true
    }

    /**
     * Read by applyNavBarStyle: true gives the dark divider or the shadow view, false hides them.
     */
    open fun isDarkNavBar(): Boolean {
        return true
    }

    open fun isReady(): Boolean {
        return ready
    }

    /**
     * Clears the presenter's refreshing state and starts SplashScreen with the restart_application
     * extra in a new task that replaces the current one. It then stops TrackingService, using the
     * application context throughout.
     */
    fun restartApplication() {
        authPresenter.setRefreshing(false)
        val restartIntent = Intent(PriravikApplication.context, SplashScreen::class.java)
        restartIntent.putExtra("restart_application", true)
        restartIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        PriravikApplication.context.startActivity(restartIntent)
        TrackingService.stop(PriravikApplication.context)
    }

    open fun setAuthActive(value: Boolean) {
        authActive = value
    }

    open fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * Returns false when inflating the layout throws. The first such failure in the process, with
     * isInitialized still false, sets the flag, finishes the whole task and restarts from the
     * splash screen; later failures only finish this activity. Nav bar styling runs only after a
     * successful set.
     */
    open fun setContentViewSafely(@LayoutRes layoutResID: Int): Boolean {
        var result = true
        try {
            setContentView(layoutResID)
        } catch (e: Throwable) {
            e.printStackTrace()
            result = false
            if (PriravikApplication.isInitialized) {
                finish()
            } else {
                PriravikApplication.isInitialized = true
                ActivityCompat.finishAffinity(this)
                restartApplication()
            }
        }
        if (result) {
            applyNavBarStyle()
        }
        return result
    }

    /**
     * Same failure handling as the layout-id overload, for a view that is already built.
     */
    open fun setContentViewSafely(layoutView: View): Boolean {
        var result = true
        try {
            setContentView(layoutView)
        } catch (e: Throwable) {
            e.printStackTrace()
            result = false
            if (PriravikApplication.isInitialized) {
                finish()
            } else {
                PriravikApplication.isInitialized = true
                ActivityCompat.finishAffinity(this)
                restartApplication()
            }
        }
        if (result) {
            applyNavBarStyle()
        }
        return result
    }

    /**
     * Wraps the base context in the locale from LanguageHandler so resources resolve in the chosen
     * language, then installs SplitCompat so this activity can use resources of split install
     * modules.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppUtils.wrapContextLocale(newBase, LanguageHandler.instance.locale))
        SplitCompat.installActivity(this)
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun openLink(action: String, uri: Uri?) {

    }

    /**
     * Returns false, leaving socket messages unhandled unless a subclass overrides it.
     */
    override fun handleMessage(message: Any): Boolean {
        return false
    }

    /**
     * True until the activity starts finishing or is destroyed; applyNavBarStyle does nothing once
     * it is false.
     */
    override fun isActive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    override fun dismissCityPicker() {

    }

    override fun setSelectedCity(city: City, fromUser: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppUtils.wrapContextLocale(this, LanguageHandler.instance.locale)
        super.onCreate(savedInstanceState)
        (authPresenter as Presenter<CityView>).attach(this, this)
        if (isRegistrationEnabled()) {
            PriravikApplication.trackActivity(this)
        }
        // With a SupervisorJob, one failed child coroutine fails alone without cancelling its
        // siblings or the scope.
        job = SupervisorJob()
        onCreateCalled = true
        authActive = true
        ready = true
        // If the application context is not a PriravikApplication, the flag is still cleared and
        // no initialization happens.
        if (firstCreate) {
            firstCreate = false
            (applicationContext as? PriravikApplication)?.initDependencies()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (onCreateCalled) {
            job.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Receives the current authActive value.
        authPresenter.addAuthObserver(authActive)
        socketMessagesInteractor.addHandler(this)
    }

    override fun onStop() {
        super.onStop()
        // Called on every stop, paired with addAuthObserver in onStart.
        authPresenter.clearSession()
        socketMessagesInteractor.removeHandler(this)
    }
}
