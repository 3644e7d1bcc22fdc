/*
 * Stores analytics events and decides when to upload them. Each event the store accepts pushes a
 * signal onto a relay. Immediate signals trigger an upload at once, while "whenever" signals
 * trigger through a debounce and through a count-based emitter. A trigger waits for referrer data
 * and a config update, then, if the SDK is enabled, schedules a unique WorkManager task.
 * collectAndSendParcel turns the stored events into a stamped parcel and posts it. Success removes
 * the sent events and resets the stored retry count; failure raises the count and reschedules with
 * a longer delay.
 */
package ir.dorravo.messaging

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.squareup.moshi.JsonAdapter

import ir.dorravo.UserInfoHolder
import ir.dorravo.internal.MetrixGlobalLifecycle
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.utils.common.callBy
import ir.dorravo.internal.utils.common.secondsExponentialBackoff
import ir.dorravo.internal.utils.common.rx.PublishRelay
import ir.dorravo.internal.utils.common.rx.justDo
import ir.dorravo.network.NetworkCourier
import ir.dorravo.network.ResponseModel
import ir.dorravo.referrer.internal.ReferrerLifecycle

import java.util.concurrent.TimeUnit

internal class PostOffice(
  private val eventStore: EventStore,
  private val parcelStamper: ParcelStamper,
  internal val serverConfig: ServerConfig,
  private val networkCourier: NetworkCourier,
  private val userInfoHolder: UserInfoHolder,
  private val context: Context,
  private val globalLifecycle: MetrixGlobalLifecycle,
  private val referrerLifecycle: ReferrerLifecycle,
  metrixStorage: MetrixStorage,
  moshi: MetrixMoshi
) {

  /**
   * Built lazily, so the adapter is created on the first non-empty collectAndSendParcel call,
   * which uses it only to log the parcel JSON.
   */
  private val parcelAdapter: JsonAdapter<Parcel> by lazy { moshi.adapter(Parcel::class.java) }
  private val signalThrottler = PublishRelay<EventSignal>()
  /**
   * Backed by metrixStorage under this key with default 0, and read again each time the next task
   * delay is computed.
   */
  private var parcelPostRetryCount by metrixStorage.storedInt("parcel-post-retry-count", 0)

  init {
    // Must come before the restore callback below, so a signal from restored events reaches the
    // filters subscribed here.
    initializeThrottler()
    globalLifecycle.waitForPreInit {
      // A null result sends no signal; otherwise one signal carries the returned priority.
      eventStore.restoreEvents()?.let { sendPriority ->
        signalThrottler.accept(EventSignal(sendPriority))
      }
    }
  }

  /**
   * Takes every event the store returns at once, and generates a fresh parcel id on every call, so
   * a retried upload gets a new id.
   */
  private fun collectParcelForSending(): StampedParcel {
    val events = eventStore.readEvents()
    val parcel = Parcel(
      parcelId = Parcel.generateParcelId(),
      events = generateParcelEvents(events)
    )

    return parcelStamper.stampParcel(parcel)
  }

  /**
   * Each branch casts to the subclass its type implies, and system messages carry no session id or
   * number.
   */
  private fun generateParcelEvents(events: List<Event>): List<ParcelEvent> =
    events.map { storedEvent ->
      when (storedEvent.type) {
        EventType.SESSION_START -> (storedEvent as SessionStartEvent).run {
          SessionStartParcelEvent(storedEvent.type, storedEvent.id, sessionId, sessionNum, storedEvent.time, storedEvent.connectionType)
        }
        EventType.SESSION_STOP -> (storedEvent as SessionStopEvent).run {
          SessionStopParcelEvent(
            storedEvent.type, storedEvent.id, sessionId, sessionNum, storedEvent.time,
            screenFlow, duration, storedEvent.connectionType
          )
        }
        EventType.CUSTOM -> (storedEvent as CustomEvent).let {
          CustomParcelEvent(
            storedEvent.type,
            storedEvent.id,
            it.sessionId,
            it.sessionNum,
            storedEvent.time,
            it.name,
            it.attributes,
            it.metrics,
            storedEvent.connectionType
          )
        }
        EventType.REVENUE -> (storedEvent as Revenue).let {
          ParcelRevenue(
            storedEvent.type,
            storedEvent.id,
            it.sessionId,
            it.sessionNum,
            storedEvent.time,
            it.name,
            it.revenue,
            it.orderId,
            it.currency,
            storedEvent.connectionType
          )
        }
        EventType.METRIX_MESSAGE -> (storedEvent as SystemEvent).let {
          SystemParcelEvent(
            storedEvent.type,
            storedEvent.id,
            storedEvent.time,
            it.messageName,
            it.data,
            storedEvent.connectionType
          )
        }
      }
    }

  /**
   * The throttle time and trigger count are read once here, so config changes after construction
   * do not reach these streams.
   */
  private fun initializeThrottler() {
    signalThrottler.filter { it.sendPriority == SendPriority.IMMEDIATE }
      .justDo { triggerEventRequestSender() }

    // A burst of WHENEVER signals can fire both this stream and the count stream, but the extra
    // triggers collapse because scheduling replaces the pending task.
    signalThrottler.filter { it.sendPriority == SendPriority.WHENEVER }
      .debounce(serverConfig.config.eventsPostThrottleTime)
      .justDo { triggerEventRequestSender() }

    signalThrottler.filter { it.sendPriority == SendPriority.WHENEVER }
      .emitEvery(serverConfig.config.eventsPostTriggerCount)
      .justDo { triggerEventRequestSender() }
  }

  /**
   * The config check runs first, then scheduling waits for referrer data and then a config update;
   * with the SDK disabled nothing is scheduled and events stay stored.
   */
  private fun triggerEventRequestSender() {
    serverConfig.checkConfigStatus()
    referrerLifecycle.waitForReferrerData {
      globalLifecycle.waitForConfigUpdate {
        if (serverConfig.config.sdkEnabled) {
          scheduleEventsPostTask()
        }
      }
    }
  }

  private fun onParcelSent(parcelEvents: List<ParcelEvent>, response: ResponseModel) {
    Mlog.info("Event", "Parcel successfully sent with ${parcelEvents.size} events. Types: ${parcelEvents.groupBy { it.type }.mapValues { it.value.size }}")
    userInfoHolder.updateUserId(response.userId)
    // Removes only the events that were in this parcel, by id and type, so events stored while the
    // post was in flight remain for the next parcel.
    eventStore.removeEvents(parcelEvents.map { it.id to it.type })
    parcelPostRetryCount = 0
  }

  private fun onParcelError(parcelEvents: List<ParcelEvent>, throwable: Throwable) {
    Mlog.warn(
      "Event", "Parcel sending failed, scheduling a retry", throwable,
      "Event Count" to parcelEvents.size,
      "Cause" to throwable.localizedMessage
    )

    // schedule a retry task for later
    parcelPostRetryCount++
    scheduleEventsPostTask()
  }

  private fun sendParcel(parcel: StampedParcel) {
    // An empty parcel returns without any callback, so the retry count is left unchanged.
    if (parcel.events.isEmpty()) return

    networkCourier.postParcel(parcel)
      .callBy({ onParcelSent(parcel.events, it) }, { onParcelError(parcel.events, it) })
  }

  // Replaces any pending sender task with a one-time task delayed by an exponential backoff on the retry count
  internal fun scheduleEventsPostTask() {
    // The delay is computed from base 10 and the current retry count, and the task runs only while
    // a network is connected.
    val builder = OneTimeWorkRequest.Builder(EventsPosterTask::class.java)
      .setInitialDelay(
        secondsExponentialBackoff(EVENTS_REQUEST_BACKOFF_BASE, parcelPostRetryCount).toSeconds(),
        TimeUnit.SECONDS
      )
      .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
      .addTag("metrix_events_sender_task")
      .addTag("metrix")

    // REPLACE cancels a waiting task and restarts the delay, so each new trigger postpones the
    // upload, and a retry's backoff is replaced by a fresh task using the same count.
    WorkManager.getInstance(context).beginUniqueWork(
      "metrix_events_sender_task", ExistingWorkPolicy.REPLACE,
      builder.build()
    ).enqueue()
  }

  fun collectAndSendParcel() {
    val parcel = collectParcelForSending()
    if (parcel.events.isEmpty()) {
      Mlog.warn("Event", "Attempting to send empty parcel, ignoring parcel")
      // Nothing is left to retry, so the backoff starts over for the next upload.
      parcelPostRetryCount = 0
      return
    }
    val parcelJson = parcelAdapter.toJson(parcel)
    Mlog.debug(
      "Event", "Sending parcel", "Parcel" to parcelJson, "Size" to parcelJson.length,
      "Id" to parcel.parcelId
    )
    sendParcel(parcel)
  }

  class EventSignal(val sendPriority: SendPriority)

  /**
   * The signal goes out only when the store accepts the event, and persist is handed to the store
   * as given.
   */
  fun sendEvent(event: Event, persist: Boolean = true) {
    if (eventStore.storeEvent(event, persist)) {
      signalThrottler.accept(EventSignal(event.sendPriority))
    }
  }

  companion object {
    private const val EVENTS_REQUEST_BACKOFF_BASE = 10
  }
}
