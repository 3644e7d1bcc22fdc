package com.priravik.priravik.feature.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.core.app.ActivityCompat
import app.dialog.AlertDialogFragment
import auth.AuthPresenter
import com.google.android.material.snackbar.Snackbar
import auth.CityView
import cache.PictureCache
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.exceptions.RestartAppException
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.struct.City
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.error.AppException
import debug.DebugManager
import location.LocationCenter
import app.network.NetworkManager
import strings.RemoteStringManager
import java.util.Vector
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Base fragment that gives each view lifetime its own coroutine job and runs queued tasks once it
 * is started.
 */
open class BaseViewFragment : BaseFragment(), CityView, AlertDialogFragment.AlertDialogListener {

    @Inject
    protected lateinit var webSocketService: SocketApi
    @Inject
    protected lateinit var networkManager: NetworkManager
    @Inject
    protected lateinit var pictureCache: PictureCache
    @Inject
    protected lateinit var authPresenter: AuthPresenter
    @Inject
    protected lateinit var locationCenter: LocationCenter

    @Inject
    protected lateinit var debugManager: DebugManager

    @Inject
    lateinit var remoteStringManager: RemoteStringManager

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    private lateinit var job: Job

    private var jobActive: Boolean = false
    private var started: Boolean = false
    private var stopped: Boolean = true

    /**
     * Vector is synchronised, and onStart drains it holding its lock, so tasks can be queued from
     * other threads while onStart drains the queue.
     */
    private val delayedTasks = Vector<Runnable>()

    private class FragmentErrorHandler(private val fragment: BaseViewFragment)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler)
            , CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            fragment.handleCoroutineError(context, exception)
        }
    }

    open fun runWhenStarted(task: Runnable) {
        // Runs now when started; otherwise the task waits until the next onStart, or is dropped if
        // the view is destroyed first.
        if (started) {
            task.run()
        } else {
            delayedTasks.add(task)
        }
    }

    private fun handleCoroutineError(context: CoroutineContext, throwable: Throwable) {
        try {
            throwable.printStackTrace()
            if (throwable is CancellationException)
                throw throwable

            // Unlike the activity, onError is called right on the handler's thread without
            // switching to the UI thread.
            onError(throwable as? Exception)

        } catch (e: Throwable) {
            val crashException = AppException(javaClass.name, e)
            try {
                FirebaseCrashlytics.getInstance().recordException(crashException)
            } catch (e2: Throwable) {
                e2.printStackTrace()
            }

        }

    }

    override fun onError(e: Exception?) {
        if (e is RestartAppException) {
            val processActive = TrackingService.isServiceActive(activity)
            if (!processActive) {
                // A detached fragment gives a null activity, so no launch intent is found and
                // nothing restarts.
                val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(activity?.packageName ?: "")
                if (launchIntent != null) {
                    activity?.let { ActivityCompat.finishAffinity(it) }
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(launchIntent)
                }
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() {
            return job + Dispatchers.Main + FragmentErrorHandler(this)
        }

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * Screens set up their views here; the base has none.
     */
    open fun initViews() {
    }

    /**
     * Screens attach their view listeners here; the base has none.
     */
    open fun setViewsListeners() {
    }

    /**
     * Shows a snackbar on the fragment's view; screens override it to anchor the snackbar
     * elsewhere. Null once the view is gone.
     */
    open fun showSnack(message: String?, duration: Int): Snackbar? {
        val root = view ?: return null
        return Snackbar.make(root, message.orEmpty(), duration).apply { show() }
    }

    /**
     * Shows a message as a snackbar (the second argument is the snackbar duration); nothing for an
     * empty message or a detached fragment.
     */
    open fun showSnackMessage(msg: String?, actionResId: Int = Snackbar.LENGTH_LONG) {
        if (msg.isNullOrBlank() || !isAdded) return
        showSnack(msg, actionResId)?.show()
    }

    /**
     * Shows a text dialog whose button callbacks come to listener under requestCode; nothing is
     * shown once the fragment is detached or its state is saved.
     */
    fun showDialogWithText(
        listener: AlertDialogFragment.AlertDialogListener?,
        title: CharSequence?,
        content: CharSequence?,
        showCancel: Boolean,
        positiveButtonTitle: String?,
        negativeButtonTitle: String?,
        neutralButtonTitle: String?,
        requestCode: Int,
    ) {
        if (!isAdded || childFragmentManager.isStateSaved) return
        AlertDialogFragment.newInstance(
            listener, null, null, title, content, positiveButtonTitle, negativeButtonTitle,
            neutralButtonTitle, showCancel, requestCode
        ).show(childFragmentManager, CoreTags.dialogTag)
    }

    /** Builds a snackbar for screens that anchor it themselves; by default the one of showSnack. */
    open fun showSnackbar(message: String, duration: Int): Snackbar? = showSnack(message, duration)

    /** Shows a message as a snackbar (same as showSnackMessage). */
    fun showMessage(message: String?, duration: Int = Snackbar.LENGTH_LONG) = showSnackMessage(message, duration)

    /** Screen hooks: view ready, listeners, reload (pull to refresh), picture loaded, load error. */
    open fun onViewReady() {
    }

    open fun setupListeners() {
    }

    open fun onReload() {
    }

    open fun onPictureLoaded() {
    }

    open fun onLoadError(e: Exception?) {
    }

    /** Dismisses the dialog shown with showDialogWithText/showOkCancelDialog, if any. */
    fun hideDialog() {
        (childFragmentManager.findFragmentByTag(CoreTags.dialogTag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /** Closes the hosting screen. */
    fun closeScreen() {
        activity?.finish()
    }

    /** An OK/Cancel confirmation whose answer comes to listener under requestCode. */
    fun showOkCancelDialog(listener: AlertDialogFragment.AlertDialogListener?, message: CharSequence?, requestCode: Int) =
        showDialogWithText(listener, null, message, true, getString(android.R.string.ok), getString(android.R.string.cancel), null, requestCode)

    override fun onNeutralClick(listenerId: Int) {}
    override fun onDismissed(listenerId: Int) {}
    override fun onPositiveClick(listenerId: Int) {}
    override fun onCancelled(listenerId: Int) {}
    override fun onNegativeClick(listenerId: Int) {}

    /**
     * Called each time the fragment is shown (on every start while it has a view), so screens
     * refresh what they display.
     */
    open fun onDisplayed() {
    }

    protected fun isStarted(): Boolean {
        return started
    }

    override fun isActive(): Boolean {
        val activity = activity
        // The fragment counts as active only while attached, not being removed, and its activity
        // is not finishing.
        return activity != null && !activity.isFinishing && isAdded && !isRemoving
    }

    override fun openLink(action: String, uri: Uri?) {

    }

    override fun dismissCityPicker() {

    }

    override fun setSelectedCity(city: City, fromUser: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = SupervisorJob()
        jobActive = true
        (authPresenter as Presenter<CityView>).attach(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (jobActive) {
            job.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (jobActive) {
            job.cancel()
            // A new job replaces the cancelled one, because the fragment can build a new view and
            // launch again before onDestroy.
            job = SupervisorJob()
        }
        // Tasks queued for the old view are dropped so they never run against a new one.
        delayedTasks.clear()
    }

    override fun onStart() {
        super.onStart()
        started = true
        stopped = false
        authPresenter.addAuthObserver()
        if (view != null) onDisplayed()
        synchronized(delayedTasks) {
            val it = delayedTasks.listIterator()
            while (it.hasNext()) {
                val task = it.next()
                // Each task is removed before it is launched, so it runs at most once even if onStart
                // runs again.
                it.remove()
                launch(coroutineContext) {
                    // The task is posted to Main and checked again on run, because the fragment may
                    // stop or detach before the coroutine starts.
                    if (this@BaseViewFragment.isActive() && isStarted()) {
                        task.run()
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
        stopped = true
        authPresenter.clearSession()
    }
}
