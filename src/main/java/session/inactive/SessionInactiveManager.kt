/*
 * Resets the analytics session after a configured stretch with no events. start() watches the
 * initialization state, and once it is Yes with a positive inActiveTime in the config, it arms a
 * repeating timer. Each event from the event flow cancels and rearms that timer. When the timer
 * fires, it clears and re-inits the session, then fires again every period until it is reset.
 * State No, or stop(), cancels all three jobs.
 */
package session.inactive

import com.priravik.analytics.data.models.InitializationState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import app.session.ConfigRepository
import app.session.EventsRepository
import app.session.SessionRepository

class SessionInactiveManager(
    private val configRepository: ConfigRepository,
    private val sessionRepository: SessionRepository,
    private val eventsRepository: EventsRepository,
) {
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and the handler logs
     * uncaught errors.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
        Dispatchers.IO +
        CoroutineExceptionHandler { _, exception ->
            Timber.e(exception)
        }
    )

    private var startJob: Job? = null
    private var detectionJob: Job? = null
    private var timerJob: Job? = null

    suspend fun start() {
        // Cancelling the old collector avoids two watchers when start() is called again.
        startJob?.cancel()

        startJob = sessionRepository.getInitializationState().onEach {
            if (it == InitializationState.Yes) {
                val inActiveTime =
                    configRepository.getConfig().value?.analyticsTransferConfig?.inActiveTime

                // A null or zero time turns detection off; for example, 300 gives a 300-second
                // timer.
                if (inActiveTime != null && inActiveTime > 0) {
                    starInactiveDetection(
                        inactiveSeconds = inActiveTime
                    ) {
                        sessionRepository.clear()
                        sessionRepository.init()
                    }
                }
            } else if (it == InitializationState.No) {
                stop()
            }
        }.launchIn(scope)
    }

    suspend fun stop() {
        startJob?.cancel()
        detectionJob?.cancel()
        timerJob?.cancel()
    }

    private fun restartTimer(
        inactiveSeconds: Int,
        doInInactive: suspend () -> Unit
    ) {
        timerJob?.cancel()
        timerJob = scope.launch {
            while (true) {
                // Multiplying by a Long avoids Int overflow; for example, 300 becomes 300000 ms.
                delay(inactiveSeconds * 1000L)

                doInInactive()
            }
        }
    }

    // Every new event restarts the inactivity timer
    private suspend fun starInactiveDetection(
        inactiveSeconds: Int,
        doInInactive: suspend () -> Unit
    ) {
        restartTimer(inactiveSeconds, doInInactive)

        // Replacing the previous collector leaves only one event watcher after each Yes emission.
        detectionJob?.cancel()
        detectionJob = eventsRepository.getEventFlow().onEach {
            restartTimer(inactiveSeconds, doInInactive)
        }.launchIn(scope)
    }
}
