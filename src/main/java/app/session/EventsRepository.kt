/*
 * Stores analytics events in a Room database and publishes each one to a flow. Until the session
 * reports initialization, events wait in an in-memory queue. A watcher started in init flushes
 * that queue once the state becomes Yes and then cancels its own scope. After that, saveEvent
 * flushes any leftovers and writes directly.
 */
package app.session

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.priravik.analytics.data.entity.AnalyticsEvent
import com.priravik.analytics.data.models.InitializationState
import com.priravik.analytics.data.models.SessionParam
import com.priravik.analytics.data.room.AnalyticsDatabase
import java.util.Vector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers

class EventsRepository(
    private val context: Context,
    private val configRepository: ConfigRepository,
    private val sessionRepository: SessionRepository,
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the handler logs
     * failures. Only the initialization watcher runs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + EventExceptionHandler())

    private val mutex = Mutex(false)

    private var database = createDatabase(context)

    /**
     * Vector is synchronized, so events can be added while a flush is copying the queue.
     */
    private val pendingEvents = Vector<AnalyticsEvent>()

    private val eventFlow = MutableStateFlow<AnalyticsEvent?>(null)

    init {
        // После инициализации сохраняем отложенные события и останавливаем подписку
        sessionRepository.getInitializationState().onEach {
            if (it == InitializationState.Yes) {
                savePendingEvents()
                // Cancelling ends the collection, so this flush runs once; later flushes come from
                // saveEvent.
                scope.cancel()
            }
        }.launchIn(scope)
    }

    private fun createDatabase(context: Context): AnalyticsDatabase {
        return Room.databaseBuilder(
            context,
            AnalyticsDatabase::class.java,
            "db_maxim_analytics",
        ).fallbackToDestructiveMigration().build()
    }

    private suspend fun savePendingEvents() {
        if (pendingEvents.isEmpty()) {
            return
        }

        // The lock makes flushes run one after another, so two of them never insert the same
        // queued events.
        mutex.withLock {
            val sessionId = sessionRepository.getApiSessionId()

            val queued = pendingEvents.toList()
            // Each queued event is merged with an event carrying its id, the session id read now
            // and a matching status, since the id may have been empty when the event was queued.
            val events = queued.map { event ->
                event.merge(
                    AnalyticsEvent(
                        id = event.id,
                        sessionId = sessionId,
                        status = if (sessionId.isNotEmpty()) AnalyticsEvent.Status.ReadyForSend else AnalyticsEvent.Status.NoSessionId
                    )
                )
            }

            database.analyticsEventDao().insertEvents(events)
            // Only the snapshotted prefix is removed, so events added during the insert stay
            // queued. For example, 3 snapshotted and 1 added meanwhile leaves 1.
            pendingEvents.subList(0, queued.size).clear()
        }
    }

    suspend fun getEventsByStatus(status: AnalyticsEvent.Status): List<AnalyticsEvent> {
        return database.analyticsEventDao().getEventsByStatus(status)
    }

    /**
     * Drops the initial null. Being a StateFlow, it keeps only the latest event, so slow
     * collectors can miss events, and an equal repeat is not delivered again.
     */
    fun getEventFlow(): Flow<AnalyticsEvent> = eventFlow.asStateFlow().filterNotNull()

    suspend fun saveEvent(name: String, params: Map<String, String>) {
        val event = assembleEvent(name, params)

        if (isInitialized()) {
            savePendingEvents()
            database.analyticsEventDao().insertEvents(listOf(event))
        } else {
            pendingEvents.add(event)
            // Re-checks in case initialization finished between the first check and the add, after
            // the watcher had already flushed and stopped.
            if (isInitialized()) {
                savePendingEvents()
            }
        }

        // Emitted on both paths, including when the event is only queued.
        eventFlow.emit(event)
    }

    private suspend fun assembleEvent(
        name: String,
        params: Map<String, String>,
    ): AnalyticsEvent {
        val config = configRepository.getConfig().value
        val sessionId = sessionRepository.getApiSessionId()
        val sessionStart = sessionRepository.getStartTimeMillis()
        val eventsNeedLocation = config?.analyticsTransferConfig?.eventsForWhichLocationNeeded

        val currentTimeMillis = System.currentTimeMillis()

        val userId = sessionRepository.getParam(SessionParam.IdLogin::class.java)?.value
        val idBase = sessionRepository.getParam(SessionParam.IdBase::class.java)?.value
        val locale = sessionRepository.getParam(SessionParam.Locale::class.java)?.value

        // Offset is the time in milliseconds since session start: a start of 1000 and a current
        // time of 4500 give 3500, and a start of 0 or less gives 0. If Gson throws, jsonParams is
        // left null.
        return AnalyticsEvent(
            sessionId = sessionId,
            timestamp = currentTimeMillis,
            idLogin = userId,
            idBase = idBase,
            locale = locale,
            offset = if (sessionStart > 0) (System.currentTimeMillis() - sessionStart).toInt() else 0,
            name = name,
            jsonParams = Gson().runCatching {
                toJson(params)
            }.getOrNull(),
            geoData = when (eventsNeedLocation?.contains(name)) {
                // Location is attached only when the config lists this event name. A null config
                // or list reaches the else branch and gives null.
                true -> AnalyticsEvent.GeoData.fromLocation(
                    sessionRepository.getParam(SessionParam.Location::class.java)?.value
                )

                else -> null
            },
            status = when (sessionId.isNotEmpty()) {
                true -> AnalyticsEvent.Status.ReadyForSend
                else -> AnalyticsEvent.Status.NoSessionId
            },
        )
    }

    private fun isInitialized(): Boolean {
        val state = sessionRepository.getInitializationState().value
        return state == InitializationState.Yes
    }

    /**
     * Does nothing before initialization or for an empty id list.
     */
    suspend fun updateStatus(idList: List<Long>, status: AnalyticsEvent.Status) {
        if (isInitialized() && idList.isNotEmpty()) {
            database.analyticsEventDao().updateStatusByIds(idList, status)
        }
    }
}
