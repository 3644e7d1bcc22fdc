/*
 * Tracks a user session as a persisted list of visited activities, driven by the resume and pause
 * streams of the app lifecycle listener. Once initializeSessionFlow has subscribed, each resume
 * either appends a SessionActivity (starting a new session when the list is empty) or refreshes
 * the last one, and each pause adds the elapsed time to the last entry. Resumes and pauses are
 * also pushed into a relay: a pause enqueues a delayed unique WorkManager job, and a resume
 * cancels it. endSession reports the flow and pause time through the courier, then clears the flow
 * and funnel and marks session info dirty.
 */
package ir.dorravo.session

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.PersistedList
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.utils.common.Time
import ir.dorravo.internal.utils.common.now
import ir.dorravo.internal.utils.common.rx.BehaviorRelay
import ir.dorravo.internal.utils.common.rx.justDo
import ir.dorravo.messaging.EventCourier
import java.util.concurrent.TimeUnit

internal class SessionProvider(
    private val eventCourier: EventCourier,
    private val serverConfig: ServerConfig,
    private val appLifecycleListener: MetrixAppLifecycleListener,
    private val sessionIdProvider: SessionIdProvider,
    private val context: Context,
    private val lastSessionHolder: LastSessionHolder,
    metrixStorage: MetrixStorage
) {
    /**
     * Persisted, so the flow outlives the process; an empty list on resume is what starts a new
     * session.
     */
    private val sessionFlow: PersistedList<SessionActivity> =
        metrixStorage.createStoredList("user_session_flow", SessionActivity::class.java)
    /**
     * Defaults to true, is passed to the courier on the first new session, and is then stored as
     * false for good.
     */
    private var firstSession: Boolean by metrixStorage.storedBoolean("is_first_session", true)
    private val sessionStateDebounce: BehaviorRelay<Boolean> = BehaviorRelay()
    /**
     * Defaults to zero milliseconds until the first pause or resume, and endSession hands it to
     * both the courier and the last-session holder.
     */
    private var activityPauseTime: Time by metrixStorage.storedObject(
        "activity_pause_time",
        Time(0, TimeUnit.MILLISECONDS),
        Time::class.java
    )

    private fun activityPaused() {
        activityPauseTime = now()
        sessionStateDebounce.accept(false)
    }

    private fun activityResumed() {
        // Resumes also overwrite it, so the stored value is the latest pause or resume, not
        // strictly the last pause.
        activityPauseTime = now()
        sessionStateDebounce.accept(true)
    }

    private fun addNewSessionActivity(activityName: String) {
        // Duration starts at 0 and grows only through updateActivityDuration on pauses.
        val newActivity = SessionActivity(
            activityName,
            now(),
            now(),
            0L
        )
        sessionFlow.add(newActivity)
        Mlog.trace("Session", "Added a new activity to session", "Session" to sessionFlow)
    }

    private fun onNewSession() {
        // Session info is renewed before the courier is told of the new session; firstSession is
        // flipped afterwards, so only that first call receives true.
        sessionIdProvider.renewSessionInfo()
        eventCourier.newSession(firstSession)
        firstSession = false
    }

    // A pause schedules the session end detection, a resume cancels it
    private fun registerEndSessionListener() {
        justDo(sessionStateDebounce.filter { state ->
            !state
        }) {
            scheduleSessionEndDetectionTask()
        }
        justDo(sessionStateDebounce.filter { state ->
            state
        }) {
            WorkManager.getInstance(context).cancelUniqueWork("metrix_session_end_detector")
        }
    }

    /**
     * With REPLACE, a new pause restarts the countdown; with a 30 000 ms threshold, a pause at t=0
     * fires detection at t=30 s unless a resume cancels it first.
     */
    private fun scheduleSessionEndDetectionTask() {
        val endSessionWorkRequest = OneTimeWorkRequest.Builder(SessionEndDetectorTask::class.java)
            .addTag("metrix_session_end_detector")
            .addTag("metrix")
            .addTag("SessionNumber: ${sessionIdProvider.sessionNumber}")
            .setInitialDelay(
                serverConfig.config.sessionEndThreshold.toMillis(),
                TimeUnit.MILLISECONDS
            )
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork("metrix_session_end_detector", ExistingWorkPolicy.REPLACE, endSessionWorkRequest)
            .result
    }

    /**
     * Triggers session stop event that sends a list of user session activities.
     */
    private fun sendSessionStopEvent() {
        eventCourier.sessionStopped(sessionFlow, activityPauseTime)
    }

    /**
     * Both checks throw SessionException; the pause subscriber's onError logs its data and still
     * calls activityPaused.
     */
    private fun updateActivityDuration(activityName: String) {
        if (sessionFlow.isEmpty()) {
            throw SessionException(
                "SessionFlow is empty",
                "Activity Name" to activityName,
            )
        }
        if (sessionFlow.last().name != activityName)
            throw SessionException(
                "Wrong value as last seen activity in sessionFlow",
                "Expected Last Seen Activity" to activityName,
                "Last Activity In Session" to sessionFlow.last().name,
            )

        sessionFlow.last().apply {
            // Adds the time since startTime. Resume at 1000 ms and pause at 4000 ms adds 3000; a
            // resume at 10000 resets startTime, and a pause at 12000 adds 2000, for 5000 in total.
            duration += now().minus(sessionFlow.last().startTime).toMillis()
        }
        // The element was changed in place rather than through add, so save writes the change
        // back.
        sessionFlow.save()
    }

    private fun updateSessionFlow(activityName: String) {
        if (sessionFlow.isEmpty()) {
            addNewSessionActivity(activityName)
            onNewSession()
        } else if (sessionFlow.last().name != activityName) {
            addNewSessionActivity(activityName)
        } else if (sessionFlow.last().name == activityName) {
            // Resuming the same activity only resets startTime, so the next pause measures just
            // this visit.
            sessionFlow.last().apply {
                startTime = now()
            }
            sessionFlow.save()
        }
    }

    fun endSession() {
        Mlog.info(
            "Session",
            "User session ended",
            "Id" to sessionIdProvider.sessionId,
            "Session Number" to sessionIdProvider.sessionNumber,
            "Flow" to sessionFlow
        )
        // The stop event is sent before clearing so it still carries the flow; the emptied list
        // makes the next resume start a new session.
        sendSessionStopEvent()
        sessionFlow.clear()
        appLifecycleListener.activityFunnel.clear()
        sessionIdProvider.dirtySessionInfo = true
        lastSessionHolder.setLastSession(activityPauseTime)
    }

    fun initializeSessionFlow() {
        registerEndSessionListener()
        // The error handler still calls activityResumed, so a failed update does not leave a
        // pending end-detection job running.
        appLifecycleListener.onActivityResumed().subscribe(onError = {
            Mlog.error(
                "Session",
                "Error trying to update session flow on activity resume",
                it,
                "Session Id" to sessionIdProvider.sessionId,
                "Session Number" to sessionIdProvider.sessionNumber,
            )
            activityResumed()
        }) {
            updateSessionFlow(it)
            Mlog.info(
                "Session",
                "SessionFlow was updated due to activity resume",
                "Session Id" to sessionIdProvider.sessionId,
                "Session Number" to sessionIdProvider.sessionNumber,
                "Last Activity" to sessionFlow.last(),
            )
            activityResumed()
        }
        appLifecycleListener.onActivityPaused().subscribe(onError = {
            Mlog.error(
                "Session",
                "Error trying to update activity duration in sessionFlow",
                it,
                "Session Id" to sessionIdProvider.sessionId,
                "Session Number" to sessionIdProvider.sessionNumber,
                *((it as? SessionException)?.data ?: emptyArray())
            )
            activityPaused()
        }) {
            updateActivityDuration(it)
            Mlog.trace(
                "Session",
                "Activity duration was updated in the sessionFlow",
                "Session Id" to sessionIdProvider.sessionId,
                "Session Number" to sessionIdProvider.sessionNumber,
                "Activity" to sessionFlow.last().name,
                "Duration" to sessionFlow.last().duration
            )
            activityPaused()
        }
    }
}
