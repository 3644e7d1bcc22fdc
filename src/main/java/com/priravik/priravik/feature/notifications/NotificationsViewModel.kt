/*
 * Keeps the notification list in LiveData, filled from the memory cache or loaded from
 * PushRepository on Dispatchers.IO, and reloads it when a push arrives or a deletion is undone.
 * Deleting and marking read run as delayed jobs keyed by uuid in concurrent maps. While a deletion
 * job is active, its message is hidden from filtered loads and cancelDeletion can still undo it.
 * onStart registers the push listener and restarts a load that onStop interrupted. onStop cancels
 * loading, finishes pending deletions in GlobalScope and unregisters the listener.
 */
package com.priravik.priravik.feature.notifications

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import storage.KeyValueStore
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.PushMessage
import app.interactor.PushMessageStore
import app.interactor.PushRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData

class NotificationsViewModel(
    memoryCache: KeyValueStore,
    notificationsInteractor: PushRepository,
    pushMessagesInteractor: PushMessageStore
) : ScopedViewModel(), DefaultLifecycleObserver, PushRepository.PushListener {
    private val notificationsInteractor = notificationsInteractor
    private val pushMessagesInteractor = pushMessagesInteractor

    private val notificationsSource = MutableLiveData<List<PushMessage>>()
    val notifications: LiveData<List<PushMessage>> = notificationsSource

    private val openedSource = MutableLiveData<PushMessage>()
    val openedNotification: LiveData<PushMessage> = openedSource

    private val deletedSource = ObserverTrackingLiveData<Unit>()
    val deletedEvent: LiveData<Unit> = deletedSource

    /**
     * Keyed by uuid. An entry blocks a new job for that uuid only while its job is active, because
     * every lookup checks isActive.
     */
    private val markingJobs: MutableMap<String, Job> = ConcurrentHashMap()
    private val deletingJobs: MutableMap<String, Job> = ConcurrentHashMap()
    private var loadJob: Job? = null
    /**
     * Set by onStop so that onStart reruns only a load that was actually interrupted.
     */
    private var loadCancelledOnStop = false

    override fun onPushReceived(message: PushMessage?) {
        loadNotifications()
    }

    companion object {
        private const val KEY_NOTIFICATIONS = "Notifications"

        private const val DELETE_DELAY = 5000L
        private const val READ_DELAY = 2000L
    }

    init {
        // The cached value is used only if the cast to List succeeds. Otherwise the first load
        // runs unfiltered, since no deletions exist yet.
        val cached = memoryCache[KEY_NOTIFICATIONS] as? List<PushMessage>
        if (cached != null) {
            notificationsSource.postValue(cached)
        } else {
            loadJob = launch(Dispatchers.IO) {
                notificationsSource.postValue(getNotifications(false))
            }.also { job ->
                job.invokeOnCompletion {
                    // Any completion with a throwable, except cancellation, fires deletedEvent.
                    if (it != null && it !is CancellationException) {
                        deletedSource.postValue(Unit)
                    }
                }
            }
        }
    }

    /**
     * Example: messages with uuids "a", "b" and null, and an active deletion job for "b". With
     * filterOutRemoved true, only "a" is returned. With false, all three are returned.
     */
    private suspend fun getNotifications(filterOutRemoved: Boolean): List<PushMessage> {
        val all = notificationsInteractor.getPushMessages()
        if (!filterOutRemoved) {
            return all
        }
        return all.filter { it.uuid.isNullOrBlank().not() }
            .filter { deletingJobs[it.uuid.orEmpty()]?.isActive != true }
    }

    fun deleteNotification(notification: PushMessage) {
        val uuid = notification.uuid
        val messageId = notification.messageId
        // A message without a uuid, or one already being deleted, is ignored, so repeated taps
        // start only one job.
        if (uuid.isNullOrBlank() || deletingJobs[uuid]?.isActive == true) return

        deletingJobs[uuid] = launch(Dispatchers.IO) {
            // Cancelling the job during this 5000 ms wait keeps the message, because deletePush
            // has not run yet.
            delay(DELETE_DELAY)

            notificationsInteractor.deletePush(uuid)
            // When markPushMessageRead returns false and a messageId exists, the message is
            // removed from PushMessageStore by messageId instead.
            val isRead = pushMessagesInteractor.markPushMessageRead(uuid)
            if (isRead.not() && !messageId.isNullOrBlank()) {
                pushMessagesInteractor.deletePushMessage(messageId)
            }

            // This job is still active here, so the filtered list excludes its own message.
            notificationsSource.postValue(getNotifications(true))
        }
    }

    fun loadNotifications() {
        // Cancelling the previous load lets only the newest request post a list.
        loadJob?.cancel()
        loadJob = launch(Dispatchers.IO) {
            notificationsSource.postValue(getNotifications(true))
        }
    }

    fun markNotificationRead(notification: PushMessage) {
        val uuid = notification.uuid
        val messageId = notification.messageId
        // Messages already shown are skipped, so each message is marked at most once.
        if (uuid.isNullOrBlank() || notification.isShown) return
        if (markingJobs[uuid]?.isActive == true) return

        markingJobs[uuid] = launch(Dispatchers.IO) {
            delay(READ_DELAY)

            // The passed instance is changed before it is saved, so holders of that object see
            // isShown as true.
            notification.isShown = true
            notificationsInteractor.savePush(notification, true)
            val isRead = pushMessagesInteractor.markPushMessageRead(uuid)
            if (isRead.not() && !messageId.isNullOrBlank()) {
                pushMessagesInteractor.deletePushMessage(messageId)
            }

            openedSource.postValue(notification)
        }
    }

    fun cancelDeletion(notification: PushMessage) {
        val uuid = notification.uuid
        if (uuid.isNullOrBlank()) return
        val job = deletingJobs[uuid]
        // Only an active deletion can be undone. After cancelling it, the reload shows the message
        // again because its job is no longer active.
        if ((job?.isActive ?: false).not()) return
        job?.cancel()
        loadNotifications()
    }

    override fun onStart(owner: LifecycleOwner) {
        notificationsInteractor.addListener(this)
        // A load that onStop cancelled is started again.
        if (loadCancelledOnStop) {
            loadCancelledOnStop = false
            loadNotifications()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // This is read before cancel, because cancelling makes isActive false.
        loadCancelledOnStop = loadJob?.isActive == true
        loadJob?.cancel()
        loadJob = null
        // Pending deletions are finished right away outside of this view model's scope
        deletingJobs.forEach { (key, job) ->
            if (job.isActive) {
                // The delayed job is dropped and its deletion runs at once in GlobalScope, so it
                // is not tied to this view model's scope. Failures there reach
                // NotificationsExceptionHandler.
                job.cancel()
                val handler = NotificationsExceptionHandler(CoroutineExceptionHandler)
                val context = Dispatchers.IO + handler
                GlobalScope.launch(context) {
                    notificationsInteractor.deletePush(key)
                    pushMessagesInteractor.markPushMessageRead(key)
                }
            }
        }
        notificationsInteractor.removeListener(this)
    }
}
