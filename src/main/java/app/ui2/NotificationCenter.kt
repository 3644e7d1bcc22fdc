/*
 * Turns stored unread push messages into Android status-bar notifications, and also manages two
 * fixed-ID notifications (an active one and an order-status one) with timed follow-ups. A data
 * change from the local source triggers onDataChanged, which reloads unread messages on a
 * background coroutine and passes them to updateNotifications. That method either posts grouped
 * notifications or works out which IDs should stay, then cancels the rest. Incoming pushes go
 * through processNewPushMessage and stored ones through processExistingPushMessage; both check the
 * order status against the local trip and schedule per-uuid expiration jobs in expirationJobs.
 * pendingOrderIds links the two paths: a uuid added on receipt makes the next notification built
 * for it play the custom sound once.
 */
package app.ui2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import android.util.Pair
import androidx.core.app.NotificationManagerCompat
import app.analytics3.PushAnalytics
import app.analytics3.PushListener
import app.notification.NotificationAction
import app.data.DataObserver
import app.data.DataType
import app.data.GsonProvider
import app.data.LocalDataSource
import cache.PictureCache
import pictures.PictureType
import app.interactor.PushMessageStore
import app.tariffs.widget.PanelStateListener
import app.ui.misc.PlateRenderer
import com.priravik.base.R
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.loader.LoaderActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.notifications.NotificationsActivity
import com.priravik.priravik.feature.receivers.NotificationBroadcastReceiver
import com.priravik.priravik.feature.services.PlaySoundService
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.PushMessage.Companion.DeliveryStatus
import com.priravik.priravik.struct.PushMsgParams
import com.priravik.priravik.struct.initialize
import com.priravik.tools.MiUiHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Collections
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import storage.KeyValueStore

/**
 * Every coroutine this class starts runs in scope on the default dispatcher, so loading, expiring
 * and delayed vibration happen off the caller's thread.
 */
@Suppress("JoinDeclarationAndAssignment")
class NotificationCenter constructor(
    appContext: Context,
    gson: GsonProvider,
    pushMessagesInteractor: PushMessageStore,
    newLocalDataSource: LocalDataSource,
    pictureCache: PictureCache,
    memoryCache: KeyValueStore,
    soundManager: SoundPlayer,
    notificationAnalytics: PushListener,
    universalDialogAnalytics: PushAnalytics
) : DataObserver, PanelStateListener {

    /**
     * SupervisorJob stops one failed child, such as an expiration job, from cancelling its
     * siblings; an uncaught failure only reaches NotificationExceptionHandler, which prints it.
     */
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + NotificationExceptionHandler())

    /**
     * Wrapped once at construction with the locale current at that moment; all notification
     * strings come from this wrapper, and nothing in this class rebuilds it.
     */
    private var context: Context =
        AppUtils.wrapContextLocale(appContext, LanguageHandler.getInstance().locale)

    private val pushMessagesInteractor: PushMessageStore = pushMessagesInteractor
    private val newLocalDataSource: LocalDataSource = newLocalDataSource
    private val pictureCache: PictureCache = pictureCache
    private val memoryCache: KeyValueStore = memoryCache
    private val soundManager: SoundPlayer = soundManager
    private val notificationAnalytics: PushListener = notificationAnalytics
    private val universalDialogAnalytics: PushAnalytics = universalDialogAnalytics

    /**
     * Cleared by the first load or by the first PushMessages change, whichever comes first, so
     * loadPushMessagesOnce triggers at most one load.
     */
    private var firstLoad = true

    /**
     * Delayed vibration/sound job of the active notification; hasActiveNotification treats any
     * non-null value as active, even after the job has completed.
     */
    private var activeJob: Job? = null
    /**
     * Notification currently posted under ID 4242, paired with the tag it was shown with; used for
     * lookups by tag and for reposting.
     */
    private var activeNotification: Pair<Notification, String>? = null
    /**
     * Timer that removes the order-status notification (ID 424242) once its display duration has
     * passed.
     */
    private var orderStatusJob: Job? = null
    /**
     * Pending delayed repost of the active notification; cancelled whenever a new active
     * notification is shown or the active one is cleared.
     */
    private var refreshJob: Job? = null
    
    // Track expiration jobs by message UUID
    private val expirationJobs = ConcurrentHashMap<String, Job>()
    
    // IDs of the currently shown message notifications
    private val shownNotificationIds = ArrayList<Int>()
    
    // UUIDs of newly received messages whose notification should play the custom sound once
    private val pendingOrderIds: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Registration happens in the constructor, so onDataChanged can run as soon as the data source
     * reports a change, even before loadPushMessagesOnce is called.
     */
    init {
        newLocalDataSource.addDataObserver(this@NotificationCenter, DataType.PushMessages)
        pictureCache.addListener(this@NotificationCenter)
        // Push messages are parsed with an adapter that hands them to this center.
        gson.initialize(this@NotificationCenter)
    }

    /**
     * Runs the first load on demand; a second call does nothing, and so does a call made after a
     * PushMessages change has already been handled.
     */
    fun loadPushMessagesOnce() {
        if (firstLoad) {
            firstLoad = false
            onDataChanged(DataType.PushMessages)
        }
    }

    /**
     * Only PushMessages changes are handled. The query and the update run in the scope, and
     * updateNotifications is synchronized, so overlapping reloads are applied one at a time.
     */
    override fun onDataChanged(dataType: DataType) {
        if (dataType == DataType.PushMessages) {
            firstLoad = false
            scope.launch {
                val messages = newLocalDataSource.getUnreadPushMessages()
                updateNotifications(messages)
            }
        }
    }

    /**
     * A reset is handled like a fresh PushMessages change: unread messages are reloaded and all
     * message notifications are redrawn.
     */
    override fun onReset() {
        onDataChanged(DataType.PushMessages)
    }

    //region Notification management

    /**
     * Updates the status bar for the given unread messages:
     * - cancels expiration jobs of messages that are no longer in the list
     * - starts or stops PlaySoundService
     * - in background, on the lock screen or when the first message has level 3,
     *   shows one notification per orderId and one per message without orderId
     * - cancels previously shown notifications that are no longer needed
     */
    @Synchronized
    private fun updateNotifications(messages: List<PushMessage>) {

        // Cancel expiration jobs for messages that no longer exist in the unread list
        val activeUuids = messages.map { it.uuid }
        // The filter builds a separate list before removal starts, so removing from the map does
        // not disturb the iteration; a job is dropped once its uuid is no longer among the unread
        // messages.
        expirationJobs.entries
            .filter { it.key !in activeUuids }
            .forEach { (uuid, job) ->
                job?.cancel()
                expirationJobs.remove(uuid)
            }

        // 0. PlaySoundService — sound playback
        val shouldPlaySound = messages.any {
            val params = it.params
            params != null && params.sound != 0
        }
        // The service sound keeps running while at least one unread message has a nonzero
        // params.sound; it is stopped as soon as none does, including when the list is empty.
        if (shouldPlaySound) {
            PlaySoundService.startSound(context, SoundPlayer.SoundType.MESSAGE)
        } else {
            PlaySoundService.stopSound(context)
        }

        // 1. Build and show notification groups
        val shownNotificationIds: List<Int>? =
            if (AppUtils.isAppInForeground(context) && !AppUtils.isKeyguardLocked(context)) {

                // Messages are shown in foreground only when the first one has level 3
                val shouldGroup = messages.isNotEmpty() && (messages[0].params?.level == 3)

                // Only foreground with an unlocked screen can keep messages out of the status bar;
                // locked or background always posts. In the foreground, a first message with level
                // 3 makes all groups post, including lower-level messages after it, while a first
                // message with level 2 makes none post.
                if (shouldGroup) {
                    showGroupedNotifications(messages)
                } else {
                    // Nothing is shown, only the custom sound of new messages is played
                    var playSound = false
                    // Each pending uuid found in the list is consumed here, so a message plays the
                    // sound at most once even though no notification is built; at most one sound
                    // plays per update.
                    for (msg in messages) {
                        if (msg.uuid.isNullOrEmpty() || !pendingOrderIds.contains(msg.uuid)) continue
                        pendingOrderIds.remove(msg.uuid)
                        playSound = true
                    }
                    if (playSound) {
                        soundManager.play(SoundPlayer.SoundType.MESSAGE, false)
                    }

                    // Null tells step 2 to work out the IDs from the messages instead of from
                    // posted notifications.
                    null
                }
            } else {
                // Background — show grouped notifications
                showGroupedNotifications(messages)
            }

        // 2. Without shown notifications, derive the actual ID list from the messages
        val notificationIdList: List<Int> = shownNotificationIds ?: ArrayList<Int>().also { idList ->
            for (message in messages) {
                // Uses the same ID formulas as showGroupedNotifications, so notifications already
                // posted for still-unread messages keep their IDs and are not cancelled in step 3;
                // several messages of one order collapse into a single ID.
                val orderId = message.orderId
                if (!orderId.isNullOrEmpty()) {
                    // For messages by order - generate ID from order hash
                    val orderNotificationId = Math.abs(orderId.hashCode())
                    if (!idList.contains(orderNotificationId)) {
                        idList.add(orderNotificationId)
                    }
                } else {
                    // For standalone messages (without orderId) – generate ID directly from message hash
                    val messageNotificationId = Math.abs(message.hashCode())
                    if (!idList.contains(messageNotificationId)) {
                        idList.add(messageNotificationId)
                    }
                }
            }
        }

        // 3. Cancel only those notifications that are not in actual list
        val finalManager = NotificationManagerCompat.from(context)
        // Compares the previous round's IDs (the field, not the local list above) with the new
        // ones. Example: previous [11, 22], now [11] → only 22 is cancelled; Int.hashCode()
        // returns the value itself, so the ID is passed unchanged.
        for (oldNotificationId in this.shownNotificationIds) {
            if (oldNotificationId !in notificationIdList) {
                finalManager.cancel(oldNotificationId.hashCode())
            }
        }

        // 4. Update saved IDs
        this.shownNotificationIds.clear()
        // Kept for the next round's step 3 and for the empty check in showGroupedNotifications.
        this.shownNotificationIds.addAll(notificationIdList)
    }
    
    /**
     * Shows one notification per orderId and one per message without orderId
     * Returns list of IDs of shown notifications
     */
    private fun showGroupedNotifications(messages: List<PushMessage>): List<Int> {
        // Group messages by orderId
        val orderIds = HashSet<String>()
        // A set, so each order produces one summary however many messages it has; the set's
        // iteration order is unspecified, so the posting order of summaries is too.
        for (message in messages) {
            val orderId = message.orderId
            if (!orderId.isNullOrEmpty()) {
                orderIds.add(orderId)
            }
        }
        
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        
        // If no notifications were shown before – cancel all
        if (shownNotificationIds.isEmpty()) {
            // Only when nothing is tracked yet: cancelAll removes every notification this app has
            // posted, not just message ones, before the current set is posted.
            notificationManagerCompat.cancelAll()
        }
        
        val notificationIdList = ArrayList<Int>()
        
        for (orderId in orderIds) {
            // The absolute order-ID hash is both the notification ID and the PendingIntent request
            // code in buildSummaryNotification, so reposting an order replaces its earlier
            // notification and intent.
            val notificationId = Math.abs(orderId.hashCode())
            // Messages that cannot be shown in the bar are dropped first; if none remain for the
            // order, the builder returns null and the order gets no notification and no analytics
            // event.
            val orderMessages = filterByOrderId(filterOrderMessages(messages), orderId)
            
            val summaryNotification = buildSummaryNotification(
                notificationId,
                orderId,
                orderMessages
            )

            if (summaryNotification != null) {
                // Reports the first message of the order from the full list, which can be a
                // message the filter above dropped.
                notificationAnalytics.onPushReceived(messages.first { it.orderId == orderId })
                NotificationHelper.showNotification(context, notificationId, summaryNotification)
                notificationIdList.add(notificationId)
            }
        }

        // Standalone messages need an empty orderId, permission to appear in the bar and a
        // non-empty uuid; level 3 makes them heads-up with buttons.
        for (i in messages.indices) {
            val message = messages[i]
            val orderId = message.orderId
            if (orderId.isNullOrEmpty() && message.canShowInNotificationBar) {
                val msgUuid = message.uuid
                if (!msgUuid.isNullOrEmpty()) {
                    val params = message.params
                    val headsUp = params != null && params.level == 3
                    // Step 2 of updateNotifications uses the same formula, so the ID it derives
                    // there matches the one posted here.
                    val notificationId = Math.abs(message.hashCode())
                    val notification = buildMessageNotification(notificationId, message, headsUp)
                    if (notification != null) {
                        notificationAnalytics.onPushReceived(message)
                        NotificationHelper.showNotification(context, notificationId, notification)
                        notificationIdList.add(notificationId)
                    }
                }
            }
        }
        
        return notificationIdList
    }

    /**
     * Build one notification for all messages with the same orderId
     */
    private fun buildSummaryNotification(
        notificationId: Int,
        orderId: String,
        messages: List<PushMessage>
    ): Notification? {
        // An empty list yields null, which showGroupedNotifications reads as nothing to post for
        // this order.
        if (messages.isEmpty()) return null

        // Newly received message → play the custom sound
        var playSound = false
        // Stops at the first pending uuid, so one sound plays for the summary; other pending uuids
        // of the same order stay queued and can trigger the sound on a later rebuild.
        for (msg in messages) {
            if (msg.uuid.isNullOrEmpty() || !pendingOrderIds.contains(msg.uuid)) continue
            pendingOrderIds.remove(msg.uuid)
            playSound = true
            break
        }

        // Copies the list; msgs[0], the first message in list order, supplies the title text and
        // the fallback content.
        val msgs = messages.subList(0, messages.size).toList()
        val lastMessage = msgs[0]
        val packageManager = context.packageManager

        // Intent on tap — open app + ride_id_extra
        var launchIntent: Intent? = null
        // While the tracking service runs, a tap opens MainActivityV2 directly; otherwise the
        // package launch intent is used.
        var messageIntent = if (TrackingService.isServiceRunning(context)) {
            Intent(context, MainActivityV2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            getLaunchIntent(context)
        }

        // The order ID travels as ride_id_extra; without a launch intent a bare Intent is used so
        // the PendingIntent can still be created.
        launchIntent = if (messageIntent != null) {
            messageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            messageIntent.putExtra("ride_id_extra", orderId)
            messageIntent
        } else {
            Intent()
        }

        // The notification ID is the request code, so each order keeps its own PendingIntent
        // and its own extras.
        val contentIntent = PendingIntent.getActivity(
            context, notificationId, launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or BuildFlags.pendingIntentImmutableFlag
        )

        // Summaries never get action buttons; this list stays empty.
        val allButtons = ArrayList<NotificationAction>()

        val text = lastMessage.params?.text
        // Example: no params text and 3 messages → plural title from MessagesFromFmt with the long
        // app name; a single message uses the singular format.
        val contentTitle = if (text.isNullOrEmpty()) {
            buildSummaryTitle(context, msgs.size)
        } else {
            text
        }

        // When the first message is a chat, all non-empty chat texts of the order are joined with
        // <br>; with zero or one such text, only the first message's text is shown.
        val isChatRoom = "CLI_CHAT" == lastMessage.messageType
        val contentText = if (isChatRoom) {
            val chatMsgs = msgs.filter { it.messageType == "CLI_CHAT" }
            val chatTexts = chatMsgs
                .map { it.spannableMessage?.takeIf { it.isNotEmpty() }?.toString() }
                .filterNotNull()
            if (chatTexts.size > 1) {
                chatTexts.joinToString("<br>")
            } else {
                lastMessage.spannableMessage?.toString() ?: ""
            }
        } else {
            lastMessage.spannableMessage?.toString() ?: ""
        }

        // The custom raw sound is attached only when a pending uuid was consumed above; otherwise
        // no custom sound is passed.
        val soundUri = if (playSound)
            Uri.parse("android.resource://${context.packageName}/${R.raw.message_new}")
        else null

        // The dismiss intent carries the uuids of these messages to NotificationBroadcastReceiver
        // when the summary is swiped away.
        return NotificationHelper.buildNotification(
            context, false, contentTitle,
            contentText, null, null,
            null, null, null, contentIntent, null,
            createDismissIntent(msgs), allButtons,
            "1",
            soundUri, null,
            Notification.CATEGORY_ALARM,
            false,
            true,
            longArrayOf(0L, 300L, 300L, 300L, 300L)
        )
    }

    /**
     * Build a notification for a single message
     */
    private fun buildMessageNotification(
        notificationId: Int,
        pushMessage: PushMessage,
        headsUp: Boolean
    ): Notification? {
        // Consuming the pending uuid here makes the custom sound play only the first time this
        // message is posted.
        var playSound = false

        val msgUid = pushMessage.uuid
        if (!msgUid.isNullOrEmpty() && pendingOrderIds.contains(msgUid)) {
            pendingOrderIds.remove(msgUid)
            playSound = true
        }

        // Images of the custom header must be loaded before the notification is shown
        val header = pushMessage.params?.customHeader
        // If a header image is not yet cached, null is returned and the message is left out of
        // this round; it can be posted on a later update once getBitmap returns the image.
        if (header != null) {
            if (!header.secondaryImageUrl.isNullOrEmpty()) {
                pictureCache.getBitmap(header.secondaryImageUrl, PictureType.PRIMARY)
                    ?: return null
            }
            if (!header.imageUrl.isNullOrEmpty()) {
                pictureCache.getBitmap(header.imageUrl, PictureType.PRIMARY)
                    ?: return null
            }
        }

        val packageManager = context.packageManager

        // Intent on tap
        val launchIntent: Intent =
            if (pushMessage.isParamsStatusOne() && pushMessage.isParamsLevelNotZero()) {
                Intent(context, NotificationsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                getLaunchIntent(context) ?: Intent()
            }
        // The whole message is attached as the click extra; LOGIN messages also ask the target
        // screen to open login when needed.
        launchIntent.putExtra("extraNotificationClick", pushMessage)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if ("LOGIN" == pushMessage.messageType) {
            launchIntent.putExtra("open_login_if_needed", true)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means message notifications whose intents target
        // the same component share one PendingIntent, and building a newer one replaces its
        // extras.
        val contentIntent = PendingIntent.getActivity(
            context, 0, launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or BuildFlags.pendingIntentImmutableFlag
        )

        // Empty intent used for heads-up notifications
        val deleteIntent = PendingIntent.getActivity(
            context, 0, Intent(),
            PendingIntent.FLAG_UPDATE_CURRENT or BuildFlags.pendingIntentImmutableFlag
        )

        // Buttons
        val allButtons = ArrayList<NotificationAction>()
        // Action buttons are added only for heads-up messages; null entries in params.buttons are
        // skipped, and each remaining button gets its own LoaderActivity PendingIntent.
        if (headsUp) {
            val buttons = pushMessage.params?.buttons
            if (buttons != null) {
                val buttonsList = buttons.filterNotNull()
                if (buttonsList.isNotEmpty()) {
                    for (i in buttonsList.indices) {
                        val button = buttonsList[i]
                        allButtons.add(
                            NotificationAction(
                                R.drawable.ic_chevron_small_right,
                                button.title,
                                createButtonIntent(pushMessage, button)
                            )
                        )
                    }
                }
            }
        }

        val text = pushMessage.params?.text
        // An empty params text falls back to the singular title with the long app name.
        val contentTitle = if (text.isNullOrEmpty()) {
            buildSummaryTitle(context, 1)
        } else {
            text
        }
        val contentText = pushMessage.spannableMessage?.toString() ?: ""

        // Images
        var bigPicture = pictureCache.getBitmap(header?.imageUrl, PictureType.PRIMARY)
        var largeIcon = pictureCache.getBitmap(header?.secondaryImageUrl, PictureType.PRIMARY)
        // Without a cached secondary image, a 500×250 text plate with 16sp text is drawn from the
        // header's left and right texts, but only when both are non-empty; otherwise the large
        // icon stays null.
        if (largeIcon == null) {
            val lt = header?.textLeft
            if (!lt.isNullOrEmpty()) {
                val rt = header?.textRight
                if (!rt.isNullOrEmpty()) {
                    var w = 500
                    var h = 250
                    largeIcon = PlateRenderer.createTextBitmap(
                        context, lt, rt, context.spToPx(16), w, h
                    )
                }
            }
        }

        val soundUri = if (playSound)
            Uri.parse("android.resource://${context.packageName}/${R.raw.message_new}")
        else null

        // Heads-up messages pass the bare-Intent PendingIntent as the content intent, and also in
        // the next slot unless MiUiHelper.isMiUi() or isEmUi() is true; their later boolean
        // argument is null instead of true.
        return NotificationHelper.buildNotification(
            context, false, contentTitle,
            contentText, null, null,
            null, bigPicture, largeIcon,
            if (headsUp) deleteIntent else contentIntent,
            if (headsUp && !MiUiHelper.isMiUi() && !MiUiHelper.isEmUi()) deleteIntent else null,
            createDismissIntent(listOf(pushMessage)), allButtons,
            "1",
            soundUri, null,
            Notification.CATEGORY_ALARM,
            false,
            if (headsUp) null else true,
            longArrayOf(0L, 300L, 300L, 300L, 300L)
        )
    }

    /**
     * Returns only the messages that can be shown in the notification bar
     */
    private fun filterOrderMessages(messages: List<PushMessage>): List<PushMessage> {
        // Applied before the order filter, so summaries only include messages allowed in the bar.
        return messages
            .filter { it.canShowInNotificationBar }
    }
    
    /**
     * Filters messages by orderId
     * Returns only messages with the given orderId
     */
    private fun filterByOrderId(messages: List<PushMessage>, orderId: String): List<PushMessage> {
        // Exact string comparison, so order IDs that differ in any character form separate groups.
        return messages.filter { it.orderId == orderId }
    }


    /**
     * True from showActiveNotification until clearActiveNotification, whether or not the
     * notification is still on screen.
     */
    fun hasActiveNotification(): Boolean {
        return activeJob != null
    }

    /**
     * The pending repost is cancelled before the notification with ID 4242 is removed, so no later
     * repost or delayed vibration follows the clear.
     */
    fun clearActiveNotification() {
        refreshJob?.cancel()
        refreshJob = null

        activeJob?.cancel()
        activeJob = null

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.cancel(4242)
        activeNotification = null
    }

    /**
     * Stops the auto-remove timer and removes the order-status notification immediately.
     */
    fun clearOrderStatusNotification() {
        orderStatusJob?.cancel()
        orderStatusJob = null

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.cancel(424242)
    }

    /**
     * A new active notification replaces the one under ID 4242 and cancels the previous delayed
     * vibration and repost; the tag lets getActiveNotificationByTag return it later.
     */
    fun showActiveNotification(
        notification: Notification,
        tag: String = "",
        restore: Boolean = true,
        vibrate: Boolean = true,
        sound: SoundPlayer.SoundType? = null
    ) {
        refreshJob?.cancel()
        activeJob?.cancel()
        // Swiping the notification away sends the broadcast built by createCancelIntent; restore
        // adds the restore flag to it.
        notification.deleteIntent = createCancelIntent(restore)
        refreshJob = null
        NotificationHelper.showNotification(context, 4242, notification)
        activeNotification = Pair.create(notification, tag)
        activeJob = scope.launch {
            // Vibration and sound wait 5 seconds; cancelling activeJob before then, through a new
            // show or clearActiveNotification, suppresses both.
            delay(5000)
            if (vibrate && !context.isDoNotDisturbOn()) {
                // Failures from the vibrator service are swallowed so that the sound below still
                // plays.
                try {
                    val service = context.getSystemService(Context.VIBRATOR_SERVICE)
                    val vibrator = service as? Vibrator
                    if (vibrator != null) {
                        // Standard Vibrator pattern: no initial delay, then 300 ms on and 300 ms
                        // off, twice; -1 means the pattern is not repeated.
                        val vibrationPattern = longArrayOf(0, 300, 300, 300, 300)
                        vibrator.vibrate(vibrationPattern, -1)
                    }
                } catch (ignored: Throwable) {
                    // Ignored
                }
            }
            sound?.let {
                soundManager.play(it)
            }
            activeJob?.start()
            activeJob = Job(activeJob)
            activeJob?.start()
        }
    }

    /**
     * Posts under ID 424242 and removes the notification after duration milliseconds, 5000 by
     * default; each call cancels the earlier timer and starts a new one.
     */
    fun showOrderStatusNotification(notification: Notification, duration: Long = 5000) {
        orderStatusJob?.cancel()
        orderStatusJob = null

        NotificationHelper.showNotification(context, 424242, notification)
        orderStatusJob.let {
            if (it == null || it.isCancelled) {
                orderStatusJob = scope.launch {
                    delay(duration)
                    val notificationManagerCompat = NotificationManagerCompat.from(context)
                    notificationManagerCompat.cancel(424242)
                }
            }
        }
    }

    /**
     * Returns the stored notification only when the given tag equals the one passed to
     * showActiveNotification; otherwise null.
     */
    fun getActiveNotificationByTag(tag: String): Notification? {
        val notification = activeNotification
        return if (notification != null && tag == notification.second) {
            notification.first
        } else {
            null
        }
    }

    /**
     * Reposts the active notification under ID 4242 right away for a delay of zero or less,
     * otherwise after the delay, using whichever notification is active at that moment.
     */
    fun refreshActiveNotification(delayMillis: Long) {
        if (!hasActiveNotification()) return
        val activeNotification = activeNotification ?: return
        if (delayMillis <= 0) {
            NotificationHelper.showNotification(context, 4242, activeNotification.first)
        } else {
            refreshJob = scope.launch {
                delay(delayMillis)
                this@NotificationCenter.activeNotification?.first?.let { n ->
                    NotificationHelper.showNotification(context, 4242, n)
                }
                refreshJob = Job(activeJob)
                refreshJob?.start()
            }
        }
    }

    //endregion

    //region Private helpers

    @Suppress("KotlinConstantConditions")
    private fun getLaunchIntent(context: Context): Intent? {
        // Returns this package's launcher intent with its action replaced, or null when the
        // package has no launcher activity.
        val packageManager = context.packageManager
        var messageIntent = packageManager.getLaunchIntentForPackage(context.packageName)
        if (messageIntent != null) {
            messageIntent.action = ""
        }
        return messageIntent
    }

    /**
     * Example: unreadCount 2 → MessagesFromFmt; 1 or 0 → MessageFromFmt. Either format is filled
     * with the long app name.
     */
    private fun buildSummaryTitle(context: Context, unreadCount: Int): String {
        val contentTitle =
            if (unreadCount > 1) {
                R.string.MessagesFromFmt
            } else {
                R.string.MessageFromFmt
            }
        return String.format(
            context.getString(contentTitle),
            context.getString(R.string.app_name_long)
        )
    }

    private fun createCancelIntent(restore: Boolean): PendingIntent {
        // Every cancel broadcast marks the active message; restore adds a second flag.
        val cancelIntent = Intent(context, NotificationBroadcastReceiver::class.java)
            .putExtra(NotificationBroadcastReceiver.extraActiveMessageKey, true)
        if (restore) {
            cancelIntent.putExtra(NotificationBroadcastReceiver.extraRestoreActiveMessageKey, true)
        }
        // The cancel intent uses this action, receiver and request code 0, so repeated cancel
        // intents resolve to the same PendingIntent and the newest extras win.
        cancelIntent.action = context.packageName + ".NOTIFICATION_CANCELLED"
        return PendingIntent.getBroadcast(
            context, 0, cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or BuildFlags.pendingIntentImmutableFlag
        )
    }

    /**
     * Category 2 messages and messages with a null uuid are left out of the uuid list sent on
     * dismiss.
     */
    private fun createDismissIntent(messages: List<PushMessage>): PendingIntent {
        val uuidList = ArrayList<String>()
        for (message in messages) {
            if (message.messageCategory != 2) {
                message.uuid?.let {
                    uuidList.add(it)
                }
            }
        }
        val cancelIntent = Intent(context, NotificationBroadcastReceiver::class.java)
            .putStringArrayListExtra(NotificationBroadcastReceiver.extraUuidListKey, uuidList)
        cancelIntent.action = context.packageName + ".NOTIFICATION_CANCELLED"
        // The request code is the uuid list's hash, so each distinct set of messages gets its own
        // PendingIntent and extras, while equal sets share one.
        return PendingIntent.getBroadcast(
            context, uuidList.hashCode(), cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or BuildFlags.pendingIntentImmutableFlag
        )
    }

    private fun createButtonIntent(
        pushMessage: PushMessage,
        button: DialogButton
    ): PendingIntent {
        val appContext = context
        // Each button hashes to its own request code, so buttons keep separate extras; the loader
        // waits 500 ms while the application is not yet initialized, otherwise 0.
        val requestCode = button.hashCode()
        val delay = if (PriravikApplication.isInitialized) 0L else 500L
        val loaderIntent =
            LoaderActivity.createIntent(context, delayMillis = delay)
        // createIntent can return null; the extras are then skipped, and that null is what
        // PendingIntent.getActivity receives.
        loaderIntent?.putExtra("extraPushMessage", pushMessage)
        loaderIntent?.putExtra("extraPushMessageButton", button)
        return PendingIntent.getActivity(
            appContext, requestCode, loaderIntent, PendingIntent.FLAG_UPDATE_CURRENT or BuildFlags.pendingIntentImmutableFlag
        )
    }

    //endregion

    //region Public API

    /**
     * Checks expiration and order status of a stored push message
     * @return true if the message can be shown
     */
    suspend fun processExistingPushMessage(pushMessage: PushMessage): Boolean {
        val params = pushMessage.params
        // A message without params is always shown and never gets an expiration job.
        if (params == null) {
            return true
        }

        // Per-message expiration job via expirationJobs map
        if (params.expireSeconds > 0) {
            // Example: expireSeconds 60 with a delivery latency of 15000 ms → 45 s remain and the
            // job waits 45000 ms. A latency of 60000 ms or more gives 0 or less, so the message is
            // marked expired, deleted by uuid (or by messageId if that deletes nothing) and
            // hidden.
            val expireTime = params.expireSeconds - PushMessage.getDeliveryLatency(pushMessage) / 1000
            if (expireTime <= 0) {
                pushMessagesInteractor.savePushMessage(
                    pushMessage,
                    DeliveryStatus.expiredLabel,
                    null
                )
                pushMessage.uuid?.let {
                    val deletedByUuid =
                        newLocalDataSource.deletePushMessagesByUuids(listOf(it))
                    if (!deletedByUuid) {
                        pushMessage.messageId?.let { messageId ->
                            newLocalDataSource.deleteTripsByIds(listOf(messageId))
                        }
                    }
                }
                return false
            }

            // Remaining lifetime in milliseconds
            val delayMs = (params.expireSeconds * 1000 - PushMessage.getDeliveryLatency(pushMessage)).toInt()
            // A job starts only once per uuid, so checking the same stored message again does not
            // restart its countdown.
            val existingJob = expirationJobs[pushMessage.uuid ?: ""]
            if (existingJob == null) {
                expirationJobs[pushMessage.uuid ?: ""] =
                    startExpirationJob(pushMessage, params, delayMs.toLong())
            }
        }

        // PRIORITY: Check if order status has changed in local DB
        // If order status no longer matches push params - hide this message
        val statusAccepted = checkPushMessageStatus(pushMessage)

        // If status does NOT match - remove the message
        if (!statusAccepted) {
            // A mismatched order status deletes the message by messageId and hides it.
            pushMessage.messageId?.let {
                newLocalDataSource.deleteTripsByIds(listOf(it))
            }
            return false
        }

        // Play the message sound
        if (params.sound != 0) {
            // Sound starts for each accepted message that asks for it; updateNotifications stops
            // it once no unread message needs it.
            PlaySoundService.startSound(context, SoundPlayer.SoundType.MESSAGE)
        }
        return true
    }

    /**
     * The method is called when a new push message is received
     */
    suspend fun processNewPushMessage(pushMessage: PushMessage) {
        // The uuid is queued for the custom sound before any filtering, so it stays queued even if
        // the message is dropped below.
        if (!pushMessage.uuid.isNullOrEmpty()) {
            pendingOrderIds.add(pushMessage.uuid ?: "")
        }

        val params = pushMessage.params

        // Parameters exist
        if (params != null) {
            val statusAccepted = checkPushMessageStatus(pushMessage)
            if (statusAccepted) {
                val repeatCount = params.repeatCount
                // Example: repeatCount 3 and stored count 2 → the count becomes 3 and the message
                // continues; with a stored count of 3 it is discarded. A null count counts as 0.
                if (repeatCount != null && repeatCount > 0) {
                    val messageType = pushMessage.messageType
                    val count = newLocalDataSource.getCountByType(messageType) ?: 0
                    if (repeatCount <= count) return
                    newLocalDataSource.updatePushCount(messageType, count + 1)
                }
            } else {
                // If order status changed - remove the message
                pushMessage.messageId?.let {
                    newLocalDataSource.deleteTripsByIds(listOf(it))
                }
                return
            }

            if (params.sound != 0) {
                PlaySoundService.startSound(context, SoundPlayer.SoundType.MESSAGE)
            }

            // Messages without expiration and with level 1 or 2 get priority 10
            if (params.expireSeconds <= 0 &&
                (params.level == 1 || params.level == 2)
            ) {
                params.setPriority(10)
                pushMessage.params = params
            }

            // Start expiration job if message has expireSeconds
            if (params.expireSeconds > 0) {
                // Unlike processExistingPushMessage, the full lifetime is used with no latency
                // subtracted, and the new job replaces any map entry for the uuid.
                expirationJobs[pushMessage.uuid ?: ""] = startExpirationJob(
                    pushMessage,
                    params,
                    params.expireSeconds * 1000L
                )
            }
        }

        // Messages without text are not stored
        val spannableMessage = pushMessage.spannableMessage
        // DELETE and DELETE_ALL are let through even without text because they are handled just
        // below.
        if ((spannableMessage == null || spannableMessage.isEmpty()) &&
            pushMessage.messageType != "DELETE" && pushMessage.messageType != "DELETE_ALL"
        ) {
            return
        }

        if (pushMessage.messageType == "DELETE") {
            pushMessage.messageId?.let {
                newLocalDataSource.deleteTripsByIds(listOf(it))
            }
            return
        } else if (pushMessage.messageType == "DELETE_ALL") {
            // Clears all tracked orders; neither delete type saves anything or reaches analytics.
            newLocalDataSource.clearTrackOrders()
            return
        }
        universalDialogAnalytics.trackReceived(pushMessage)
        // Only messages with text that passed the status and repeat checks reach analytics and
        // storage.
        newLocalDataSource.savePushMessages(listOf(pushMessage))
    }

    /**
     * Schedules a LOGIN reminder through AppUtils; any failure is swallowed.
     */
    fun sendTestLoginMessage(context: Context?) {
        if (context == null) return
        try {
            val message = getNotificationText(context, "LOGIN")
            val rnd = Random()
            val scheduleId = 10000 + rnd.nextInt()
            val notificationId = 72611657
            val data = HashMap<String, String>()
            data["messageid"] = scheduleId.toString()
            data["messagetype"] = "LOGIN"
            data["message"] = message

            val scheduledCalendar = Calendar.getInstance()
            // Example: a call at 09:30 targets tomorrow at 12:30, because minutes and seconds are
            // kept, so executionTime is about 27 hours in milliseconds.
            scheduledCalendar.add(Calendar.DAY_OF_YEAR, 1)
            scheduledCalendar[Calendar.HOUR_OF_DAY] = 12

            val currentTime = Calendar.getInstance().timeInMillis
            val requestTime = scheduledCalendar.timeInMillis
            val executionTime = (requestTime - currentTime)

            val messageJob = PushMessage(data).initialize(PushMessage.Channel.Dialogue)

            AppUtils.scheduleNotificationJob(context, notificationId, messageJob, executionTime)
        } catch (ignored: Throwable) { }
    }


    /**
     * Prints uncaught exceptions from the scope's coroutines; nothing is rethrown.
     */
    private class NotificationExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    /**
     * Null arguments are ignored, and failures from cancelling the scheduled job are swallowed.
     */
    fun cancelNotificationById(context: Context?, jobId: Int?) {
        if (context == null || jobId == null) return
        try {
            AppUtils.cancelScheduledJob(context, jobId)
        } catch (ignored: Throwable) { }
    }

    /**
     * Only LOGIN with a non-null context gets text, taken from the registration reminder string.
     */
    fun getNotificationText(context: Context?, messageType: String): String {
        var text = ""
        if ("LOGIN" == messageType && context != null) {
            text = context.getString(R.string.registration_reminder)
        }
        return text
    }

    //endregion
    //region Helper functions

    /**
     * Check push message status
     * Checks if order status in local DB matches push message params
     * @return true if there is no orderId or params, the check fails or the status matches, false otherwise
     */
    private suspend fun checkPushMessageStatus(pushMessage: PushMessage): Boolean {
        // Without an order ID there is nothing to compare, so the message is accepted.
        val orderId = pushMessage.orderId
        if (orderId == null || orderId.isEmpty()) {
            return true
        }
        try {
            val params = pushMessage.params ?: return true
            // A non-numeric order ID throws in toLong and lands in the catch, which accepts the
            // message; a missing trip passes a null code to matchesStatus.
            val trip = newLocalDataSource.getTrip(orderId.toLong())
            val statusCode = trip?.code
            return params.matchesStatus(statusCode)
        } catch (e: Throwable) {
            return true
        }
    }

    /**
     * Starts a job that expires the message after the given delay
     */
    private fun startExpirationJob(
        pushMessage: PushMessage,
        params: PushMsgParams,
        delayMs: Long
    ): Job {
        // After delayMs, action 1 records the expired status, sound stops if the message had one,
        // and the message is then deleted by uuid or, failing that, by messageId; the map entry
        // stays until updateNotifications no longer sees the uuid.
        val newJob = scope.launch {
            delay(delayMs)
            if (params.action == 1) {
                pushMessagesInteractor.savePushMessage(
                    pushMessage,
                    DeliveryStatus.expiredLabel,
                    null
                )
            }
            if (params.sound != 0) {
                PlaySoundService.stopSound(context)
            }

            pushMessage.uuid?.let {
                val deletedByUuid =
                    newLocalDataSource.deletePushMessagesByUuids(listOf(it))
                if (!deletedByUuid) {
                    pushMessage.messageId?.let { messageId ->
                        newLocalDataSource.deleteTripsByIds(listOf(messageId))
                    }
                }
            }

        }
        return newJob
    }

    //endregion

    companion object
}
