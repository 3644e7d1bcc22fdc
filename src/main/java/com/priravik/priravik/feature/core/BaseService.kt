/*
 * Base class for the app's Android services. It can check whether a given service class is
 * running, connects an auth presenter to the service when the service is created, and gives
 * coroutines a scope that lasts as long as the service. onCreate makes the Job that
 * coroutineContext combines with the default dispatcher and an error handler. onDestroy clears the
 * presenter session and cancels that Job, which ends every coroutine started in the scope.
 * Uncaught coroutine errors go to onError, or to Crashlytics when they are cancellations or when
 * onError itself throws.
 */
package com.priravik.priravik.feature.core

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.net.Uri
import auth.AuthPresenter
import auth.CityView
import cache.PictureCache
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.struct.City
import app.error.AppException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.network.NetworkManager
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import app.ui2.NotificationCenter

/**
 * Базовый класс для сервисов
 */
abstract class BaseService : Service(), CityView {

    companion object {

        /**
         * Synchronized on the companion, so concurrent checks run one at a time. Returns false
         * when context is null, when the activity manager is missing, or when listing running
         * services throws. Otherwise it is true only if some running service has both this app's
         * package name and the class's full name.
         */
        @Synchronized
        fun isServiceRunning(context: Context?, serviceClass: Class<*>): Boolean {
            if (context == null) return false
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val runningServices = try {
                manager?.getRunningServices(Integer.MAX_VALUE)
            } catch (e: Exception) {
                null
            }
            return runningServices?.any { runningService ->
                context.packageName == runningService.service.packageName &&
                        serviceClass.name == runningService.service.className
            } ?: false
        }

    }

    /**
     * Set only after onCreate has created job, so onDestroy never reads the lateinit job before it
     * exists.
     */
    private var jobStarted: Boolean = false
    private lateinit var job: Job

    @Inject
    lateinit var mNotificationCenter: NotificationCenter

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var mWebSocketService: SocketApi

    @Inject
    lateinit var mPictureCache: PictureCache

    @Inject
    lateinit var authPresenter: AuthPresenter

    private fun reportException(context: CoroutineContext, e: Throwable) {
        try {
            e.printStackTrace()
            // cancellation is not reported as non-fatal, it goes to Crashlytics below
            e.takeIf { it !is CancellationException } ?: throw e
            onError(e as? Exception)
        } catch (e: Throwable) {
            // Rethrown cancellations and anything thrown by onError both end up here. The error is
            // wrapped with this service's class name and recorded, and if recording fails the
            // failure is only printed.
            val ex = AppException(this::class.java.name, e)
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override val isServiceActive: Boolean
        get() = true

    override fun openLink(action: String, uri: Uri?) {}

    val context: Context
        get() = this

    /**
     * A new context is built on each read, but every copy shares the same job. Cancelling that job
     * in onDestroy therefore reaches coroutines launched from any copy, and the handler routes
     * their uncaught errors to reportException.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                reportException(context, exception)
            }
        }

    override fun setSelectedCity(city: City, self: Boolean) {
    }

    override fun onCreate() {
        LanguageHandler.instance.apply {
            AppUtils.wrapContextLocale(this@BaseService, locale)
        }
        super.onCreate()
        job = Job()
        jobStarted = true
        (authPresenter as Presenter<CityView>).attach(this, this)
        authPresenter.addAuthObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        authPresenter.clearSession()
        // Cancelling the job also cancels every child coroutine launched in coroutineContext.
        if (jobStarted) job.cancel()
    }

}
