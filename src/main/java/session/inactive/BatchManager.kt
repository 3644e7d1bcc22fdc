/*
 * Periodically builds one batch from the analytics events that are ready, sends it, and records
 * the outcome as event statuses. start launches a loop that calls assembleBatch, passes the
 * BatchInfo it returns to sendBatch, and then waits the configured accumulation time. A second job
 * watches the initialization state and calls stop when it turns No. Event statuses change only
 * after the sender reports success.
 */
package session.inactive

import timber.log.Timber

import com.priravik.analytics.data.entity.AnalyticsEvent
import com.priravik.analytics.data.models.BatchInfo
import com.priravik.analytics.data.models.InitializationState
import com.priravik.analytics.data.models.SessionParam
import com.priravik.analytics.data.models.dto.BatchDto
import com.priravik.analytics.data.models.dto.EventDto
import com.priravik.analytics.data.models.dto.GeoDataDto
import com.priravik.analytics.data.models.dto.MetaInfoDto
import analytics.remote.AnalyticsSender
import app.session.ConfigRepository
import app.session.EventsRepository
import app.session.SessionRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class BatchManager(
    private val api: AnalyticsSender,
    private val configRepository: ConfigRepository,
    private val sessionRepository: SessionRepository,
    private val eventsRepository: EventsRepository,
) {

    /**
     * start replaces both jobs and stop cancels them, but the scope is never cancelled, so start
     * can run again after stop.
     */
    private var stateJob: Job? = null
    private var sendLoopJob: Job? = null

    /**
     * SupervisorJob keeps one failing child from cancelling the scope. An exception thrown in the
     * send loop ends that loop and is only logged, so no batches go out until start runs again.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.IO +
                LoggingExceptionHandler(CoroutineExceptionHandler)
    )

    private suspend fun assembleBatch(): BatchInfo {
        //settings
        val batchSizeLimit =
            configRepository.getConfig().value?.analyticsTransferConfig?.batch?.sizeLimit ?: 0
        val requiredEvents =
            configRepository.getConfig().value?.analyticsTransferConfig?.requiredEvents ?: listOf()

        // A missing or non-positive size limit skips event selection entirely.
        if (batchSizeLimit <= 0) return BatchInfo()

        //select data
        val readyEvents = eventsRepository.getEventsByStatus(AnalyticsEvent.Status.ReadyForSend)
            .toMutableList()

        //choose representative ids if necessary
        val eventsForSending = if (readyEvents.size > batchSizeLimit) {
            val result = mutableListOf<AnalyticsEvent>()
            // Events that come before the point where the rest of the list fits are kept only if
            // their name is required. From that point the whole rest of the list is taken.
            // Example: limit 3, five ready events, none required: space 3 < 5 at i=0, 3 < 4 at
            // i=1, 3 >= 3 at i=2, so events 2 to 4 are sent.
            for (i in 0 until readyEvents.size) {
                val isSpaceLeft = batchSizeLimit - result.size
                val isEnoughEvents = isSpaceLeft >= (readyEvents.size - i)
                if (isEnoughEvents) {
                    result.addAll(readyEvents.subList(i, readyEvents.size))
                    break
                } else {
                    val event = readyEvents[i]
                    if (event.name in requiredEvents) {
                        result.add(event)
                    }
                }
            }
            result
        } else {
            readyEvents.toMutableList()
        }

        // keep only events of one session
        val sessionIdFromEvents =
            eventsForSending.firstOrNull { !it.sessionId.isNullOrBlank() }?.sessionId
        if (!sessionIdFromEvents.isNullOrBlank()) {
            eventsForSending.removeAll { it.sessionId != sessionIdFromEvents }
        }
        val apiSessionId = sessionIdFromEvents ?: sessionRepository.getApiSessionId()

        // create Data packet dto
        val meta = MetaInfoDto(
            sessionId = apiSessionId,
            userId = sessionRepository.getParam(SessionParam.Udid::class.java)?.value,
            pseudoId = sessionRepository.getLocalSessionId(),
        )
        val events = eventsForSending.map { event ->
            EventDto(
                idLogin = event.idLogin,
                idBase = event.idBase,
                locale = event.locale,
                eventOffset = event.offset,
                eventName = event.name,
                eventParams = event.jsonParams,
                geoData = event.geoData?.let { geoData ->
                    GeoDataDto(
                        lat = geoData.lat,
                        lon = geoData.lon,
                        radius = geoData.radius,
                        speed = geoData.speed,
                        mls = geoData.mls,
                        bearing = geoData.bearing,
                    )
                }
            )
        }
        val dto = BatchDto(meta = meta, events = events)

        //collect all: dto, sended, ignoring
        val sendedIds = eventsForSending.map { it.id }
        val readyIds = readyEvents.map { it.id }
        val eventsForSendingIds = eventsForSending.map { it.id }
        // Every ready event left out of the batch, whether by the size limit or by the session
        // filter, is reported as excluded.
        val ignoringIds = readyIds - eventsForSendingIds.toSet()

        return BatchInfo(
            batchDto = dto,
            includedEvents = sendedIds,
            excludedEvents = ignoringIds,
        )
    }

    private suspend fun sendBatch(batchInfo: BatchInfo) {
        // A null or empty included list returns before any network call or status change.
        batchInfo.includedEvents?.takeIf { it.isNotEmpty() } ?: return

        Timber.tag("EventTracker").i("Sending batch...")

        val isSended = api.sendEventsBatch(batchInfo.batchDto)

        // On failure no status changes, so the next round reads the same events again as
        // ReadyForSend.
        if (!isSended) return

        eventsRepository.updateStatus(batchInfo.includedEvents, AnalyticsEvent.Status.Sended)
        eventsRepository.updateStatus(
            batchInfo.excludedEvents ?: emptyList(), AnalyticsEvent.Status.Ignored
        )
    }

    suspend fun start() {
        val accumulationTime =
            configRepository.getConfig().value?.analyticsTransferConfig?.batch?.accumulationTime ?: 0

        // Cancelling the previous jobs first keeps repeated calls from running two loops.
        if (sessionRepository.getInitializationState().value == InitializationState.Yes && accumulationTime > 0) {
            sendLoopJob?.cancel()
            sendLoopJob = scope.launch {
                while (true) {
                    val batchInfo = assembleBatch()
                    sendBatch(batchInfo)
                    // The first batch goes out at once. accumulationTime is in seconds, so 30
                    // gives a 30000 ms pause.
                    delay(accumulationTime * 1000L)
                }
            }

            stateJob?.cancel()
            stateJob = sessionRepository.getInitializationState()
                .onEach {
                    if (it == InitializationState.No) {
                        // stop also cancels this collector, so sending resumes only when start is
                        // called again.
                        stop()
                    }
                }
                .launchIn(scope)
        }
    }

    suspend fun stop() {
        sendLoopJob?.cancel()
        stateJob?.cancel()
    }

}
