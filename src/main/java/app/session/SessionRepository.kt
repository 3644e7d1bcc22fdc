/*
 * Tracks one analytics session. init marks the state in progress, reuses or creates a saved pseudo
 * UUID as the local id, records the start time, then asks the sender for a server session id. It
 * ends with Yes on success, or goes back to No and rethrows on failure. Params are kept at most
 * one per class under a mutex.
 */
package app.session

import analytics.remote.AnalyticsSender
import app.analytics2.PseudoUuidStore
import com.priravik.analytics.data.models.InitializationState
import com.priravik.analytics.data.models.SessionParam
import com.priravik.analytics.data.models.dto.InitAnalyticsResponseDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.UUID
import java.util.Vector

class SessionRepository(
    private val preferences: PseudoUuidStore,
    private val api: AnalyticsSender,
) {
    @Volatile
    private var startTimeMillis: Long? = null
    @Volatile
    private var apiSessionId: String? = null
    @Volatile
    private var localSessionId: String? = null

    private val initializationState = MutableStateFlow<InitializationState>(InitializationState.No)

    private var sessionParams = Vector<SessionParam>()
    private val mutex = Mutex()

    private suspend fun getSessionIdFromApi(): String {
        val localSessionId = getLocalSessionId()
        val dto: InitAnalyticsResponseDto? = api.sendStartEvent(localSessionId)
        // A null response, a null id or a blank id all throw, which makes init fail.
        return dto?.sessionId.takeIf { it?.isNotBlank() == true } ?: throw IllegalStateException("SessionId is empty")
    }

    private fun ensureLocalSessionId() {
        // A new random UUID is made and saved only when the stored one is blank, so the local id
        // persists across runs.
        val uuid = preferences.getPseudoUuid().ifBlank {
            UUID.randomUUID().toString()
                .also(preferences::setPseudoUuid)
        }
        localSessionId = uuid
    }

    suspend fun addParam(value: SessionParam) {
        mutex.withLock {
            // Replace any param of the same class
            val index = sessionParams.indexOfFirst { it.javaClass == value.javaClass }
            if (index >= 0) {
                // Removing before adding moves the newest value to the end of the list.
                sessionParams.removeAt(index)
            }
            sessionParams.add(value)
        }
    }

    suspend fun getStartTimeMillis() = startTimeMillis ?: 0L

    fun getInitializationState(): StateFlow<InitializationState> =
        initializationState.asStateFlow()

    @Suppress("UNCHECKED_CAST")
    fun <T : SessionParam> getParam(clazz: Class<T>): T? {
        // Matching is by exact class name, so a param whose class is a subclass of clazz is not
        // returned.
        return sessionParams.find { it.javaClass.name == clazz.name } as? T
    }

    suspend fun getLocalSessionId() = localSessionId ?: ""
    /**
     * Empty until init succeeds, and again after clear.
     */
    suspend fun getApiSessionId() = apiSessionId ?: ""

    suspend fun init() {
        initializationState.emit(InitializationState.InProgress)
        try {
            ensureLocalSessionId()
            startTimeMillis = System.currentTimeMillis()

            // The start time is already set here, so it stays set even if this call throws.
            apiSessionId = getSessionIdFromApi()
            Timber.tag("AppAnalytics").i("Session initialized: $apiSessionId")
        } catch (e: Throwable) {
            Timber.tag("AppAnalytics").i("Failed to initialize session")
            initializationState.emit(InitializationState.No)
            throw e
        }
        initializationState.emit(InitializationState.Yes)
    }

    /**
     * The local id, params and initialization state are left unchanged.
     */
    suspend fun clear() {
        apiSessionId = null
        startTimeMillis = null
    }
}
