/*
 * Ends the current session from a WorkManager job, and holds the lazily built SessionProvider that
 * does the work.
 */
package ir.dorravo.session

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ir.dorravo.di.Context_Provider
import ir.dorravo.di.MetrixStorage_Provider
import ir.dorravo.di.ServerConfig_Provider
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.messaging.EventCourier_Provider

/** Scheduled when the last activity pauses; when it runs the session has ended. */
internal class SessionEndDetectorTask(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // SessionProvider's first build below reads Context_Provider.get(), so the context is
        // filled from the worker before the provider is touched.
        if (Context_Provider.context == null) Context_Provider.context = applicationContext
        SessionProvider_Provider.get().endSession()
        // Reports success with no retry, whatever endSession did; an exception from it still
        // leaves doWork.
        return Result.success()
    }
}

internal object SessionProvider_Provider : Provider<SessionProvider> {
    private val instance by lazy {
        SessionProvider(
            EventCourier_Provider.get(),
            ServerConfig_Provider.get(),
            MetrixAppLifecycleListener_Provider.get(),
            SessionIdProvider_Provider.get(),
            Context_Provider.get(),
            LastSessionHolder_Provider.get(),
            MetrixStorage_Provider.get()
        )
    }

    override fun get(): SessionProvider = instance
}
