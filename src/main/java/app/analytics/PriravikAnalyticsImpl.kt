/*
 * Implements the analytics facade and runs all of its work on a private IO coroutine scope. On
 * construction it loads the config and saves it, initializes the session, then starts the batch
 * and inactivity managers, in that order. If any of these steps fails, the session is cleared.
 * Events are dropped while the session state is No and are otherwise saved asynchronously. Session
 * params are queued without any state check, and uncaught coroutine errors are only logged.
 */
package app.analytics

import com.priravik.analytics.data.models.InitializationState
import com.priravik.analytics.data.models.SessionParam
import app.session.ConfigRepository
import app.session.EventsRepository
import app.session.SessionRepository
import session.inactive.BatchManager
import session.inactive.SessionInactiveManager
import timber.log.Timber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private const val ANALYTICS_TAG = "PriravikAnalytics"

internal class PriravikAnalyticsImpl(
  private val initializer: Initializer,
  private val configRepository: ConfigRepository,
  private val sessionRepository: SessionRepository,
  private val eventsRepository: EventsRepository,
  private val sessionInactiveManager: SessionInactiveManager,
  private val batchManager: BatchManager,
) : PriravikAnalytics {
  /**
   * SupervisorJob keeps one failed launch from cancelling the scope and all later launches, and
   * ExceptionLogger receives those uncaught failures.
   */
  private val scope = CoroutineScope(
    SupervisorJob() +
            Dispatchers.IO +
            ExceptionLogger()
  )

  private var job: Job? = null

  init {
    job = scope.launch {
      try {
        Timber.tag(ANALYTICS_TAG).i("Initialize analytics...")
        // A null config is turned into an exception so that the catch block below clears the
        // session.
        val config = initializer.loadConfig() ?: throw IllegalStateException("AnalyticsConfig must be not null")
        configRepository.save(config)
        sessionRepository.init()
        batchManager.start()
        sessionInactiveManager.start()
      } catch (t: Throwable) {
        // On failure the session is cleared; cancellation is still propagated
        Timber.tag(ANALYTICS_TAG).i("Failed to initialize analytics")
        sessionRepository.clear()
        Timber.e(t)
        // Cancellation is rethrown after cleanup so the coroutine still ends as cancelled rather
        // than as completed.
        if (t is CancellationException) throw t
      }
    }
  }

  override fun logEvent(name: String, params: Map<String, String>) {
    // Only state No drops the event. Any other state saves it, without waiting for initialization
    // to finish.
    if (sessionRepository.getInitializationState().value == InitializationState.No) {
      return
    }
    Timber.tag(ANALYTICS_TAG).i("Log event: $name [${params.map { (k, v) -> "$k:$v" }.joinToString(" | ")}]")
    scope.launch {
      eventsRepository.saveEvent(
        name = name,
        params = params
      )
    }
  }

  override fun addSessionParam(value: SessionParam) {
    Timber.tag(ANALYTICS_TAG).i("Add session param: $value")
    scope.launch {
      sessionRepository.addParam(value)
    }
  }

  private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      Timber.e(exception)
    }
  }
}
