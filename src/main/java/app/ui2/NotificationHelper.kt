/*
 * Builds Android notifications, registers this app's notification channels, and queries and posts
 * notifications through the system NotificationManager. buildNotification is the entry point. Its
 * customNotification flag picks one of two paths. One path fills three RemoteViews layouts
 * (collapsed, expanded and heads-up) through populateRemoteViews. The other uses the standard text
 * or picture templates. Both builders run inside runCatching and return null when the context is
 * null or any step throws, so callers must handle a null Notification. On API 26 and later,
 * createNotificationChannels must run before posting to the channel IDs "1", "2", "3" or "10",
 * since the system drops notifications for channels that do not exist.
 */
package app.ui2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.common.applyNotificationStyle
import app.common.wrapGrayText
import app.common.wrapTitleColor
import app.buildconfig.BuildConfig
import app.notification.NotificationAction
import app.ui.misc.PlateRenderer

import com.priravik.base.R
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.struct.status.Plate
import com.priravik.tools.StringExtension

object NotificationHelper {

    /**
     * Custom-layout path: the same title, content and plate data are rendered into three separate
     * RemoteViews, and the system chooses which one to show for the collapsed, expanded and
     * heads-up states.
     */
    private fun buildCustomNotification(
            context: Context?,
            title: String,
            content: String,
            carNumber: String?,
            carLicensePlate: Plate?,
            carLicensePlateBitmap: Bitmap?,
            icon: Bitmap?,
            bigPicture: Bitmap?,
            contentIntent: PendingIntent?,
            fullScreenIntent: PendingIntent?,
            deleteIntent: PendingIntent?,
            actions: List<NotificationAction>,
            channelId: String,
            soundUri: Uri?,
            notificationCategory: String?,
            ongoing: Boolean?,
            autoCancel: Boolean?,
            vibratePattern: LongArray?
    ): Notification? = runCatching {
        // A null context returns null from the whole function, not just from the lambda, because
        // runCatching is inline and this is a non-local return.
        context ?: return null

        // Notification builder
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_notification)
            applyNotificationStyle(context)
            setContentIntent(contentIntent)
            setShowWhen(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // The earlier setShowWhen call is overridden here, so the timestamp ends up hidden
            // below API 24 and shown on API 24 and later. Only below API 24 is the app's own
            // launcher icon set as the large icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                setShowWhen(false)
                // The launcher icon is cast to BitmapDrawable. If the drawable is any other type,
                // the cast throws inside the inner runCatching, no large icon is set, and the
                // build continues.
                runCatching { (context.packageManager.getApplicationIcon(BuildConfig.get().appId) as BitmapDrawable).bitmap }.getOrNull()?.also { setLargeIcon(it) }
            } else {
                setShowWhen(true)
            }
            "$title $content".also { this@apply.setTicker(it) }
            // A null or empty category string leaves the category unset instead of passing "" to
            // the builder.
            notificationCategory?.takeIf { it.isNotEmpty() }?.also { setCategory(it) }
            // A null ongoing or autoCancel flag leaves the builder's default in place. Only an
            // explicit true or false is applied.
            ongoing?.also { setOngoing(it) }
            autoCancel?.also { setAutoCancel(it) }
            // The vibration pattern is dropped entirely when context.isDoNotDisturbOn() returns
            // true. Otherwise it is applied as given.
            vibratePattern?.takeUnless { context.isDoNotDisturbOn() }?.also { setVibrate(it) }
            // The second argument, true, marks the full-screen intent as high priority, so it can
            // be launched instead of only being posted.
            fullScreenIntent?.also { setFullScreenIntent(it, true) }
            deleteIntent?.also { setDeleteIntent(it) }
            soundUri?.also { setSound(it) }
            // Priority only matters on devices below API 26. From API 26 the channel's importance
            // decides how the notification interrupts the user.
            this.setPriority(Notification.PRIORITY_HIGH)
            this.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
        }

        // The title is passed through wrapTitleColor and the content through wrapGrayText before
        // populateRemoteViews parses them as HTML. The three calls differ only in their layout
        // resource.
        val notificationCollapsed = populateRemoteViews(
                context = context,
                remoteViews = RemoteViews(context.packageName, R.layout.noti_default_collapsed),
                title = wrapTitleColor(title),
                content = wrapGrayText(content),
                carNumber = carNumber,
                carLicensePlate = carLicensePlate,
                carLicensePlateBitmap = carLicensePlateBitmap
        )

        val notificationExpanded = populateRemoteViews(
                context = context,
                remoteViews = RemoteViews(context.packageName, R.layout.noti_default_expanded),
                title = wrapTitleColor(title),
                content = wrapGrayText(content),
                carNumber = carNumber,
                carLicensePlate = carLicensePlate,
                carLicensePlateBitmap = carLicensePlateBitmap
        )

        val notificationHeadsUp = populateRemoteViews(
                context = context,
                remoteViews = RemoteViews(context.packageName, R.layout.noti_default_headsup),
                title = wrapTitleColor(title),
                content = wrapGrayText(content),
                carNumber = carNumber,
                carLicensePlate = carLicensePlate,
                carLicensePlateBitmap = carLicensePlateBitmap
        )
        // DecoratedCustomViewStyle keeps the system header, icon and action buttons around the
        // custom RemoteViews content instead of letting the layout replace the whole notification.
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        // Add actions
        if (actions.isNotEmpty()) {
            actions.forEach {
                // Actions are added in list order, and each uses the icon resource, title and
                // PendingIntent from its NotificationAction.
                builder.addAction(it.iconResource, it.title, it.pendingIntent)
            }
        }
        // The three custom views must be attached before build(). Without the expanded or heads-up
        // view, the system falls back to the collapsed one for those states.
        builder.setCustomContentView(notificationCollapsed)
        builder.setCustomBigContentView(notificationExpanded)
        builder.setCustomHeadsUpContentView(notificationHeadsUp)
        // Tags the notification with the wear_noti_tag_ignore bridge tag through WearableExtender,
        // so it can be told apart when bridged to a wearable.
        builder.extend(NotificationCompat.WearableExtender().setBridgeTag(context.getString(R.string.wear_noti_tag_ignore)))
        // Any exception thrown while building, including one from populateRemoteViews, becomes a
        // null result through getOrNull.
        builder.build()
    }.getOrNull()

    /**
     * Standard-template path: title and content are parsed from HTML into the built-in text
     * fields. The expanded style is chosen by whether bigPicture is present.
     */
    private fun buildDefaultNotification(context: Context?,
                                         title: String,
                                         content: String,
                                         icon: Bitmap?,
                                         bigPicture: Bitmap?,
                                         contentIntent: PendingIntent?,
                                         fullScreenIntent: PendingIntent?,
                                         deleteIntent: PendingIntent?,
                                         actions: List<NotificationAction>,
                                         channelId: String,
                                         soundUri: Uri?,
                                         indeterminateProgress: Boolean?,
                                         notificationCategory: String?,
                                         ongoing: Boolean?,
                                         autoCancel: Boolean?,
                                         vibratePattern: LongArray?): Notification? = runCatching {
        context ?: return null

        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId).apply {
            setContentTitle(StringExtension.fromHtml(title))
            setContentText(StringExtension.fromHtml(content))

            "${StringExtension.fromHtml(title)} ${StringExtension.fromHtml(content)}".also { setTicker(it) }

            // With a picture, the expanded view shows the bitmap with the title above it and the
            // content as a summary line. Without one, BigTextStyle lets long content wrap across
            // several lines when expanded.
            if (bigPicture != null) {
                val bigPicStyle =  NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPicture)
                        .setBigContentTitle(StringExtension.fromHtml(title))
                        .setSummaryText(StringExtension.fromHtml(content))
                this@apply.setStyle(bigPicStyle)
            } else {
                val bigTextStyle =  NotificationCompat.BigTextStyle()
                        .bigText(StringExtension.fromHtml(content))
                this@apply.setStyle(bigTextStyle)
            }
            setSmallIcon(R.drawable.ic_notification)
            // A caller-supplied icon takes precedence. Otherwise the app's launcher icon is used,
            // and if that drawable is not a BitmapDrawable the failure is swallowed and no large
            // icon is set.
            val largeIcon = if (icon == null) {
                runCatching { (context.packageManager.getApplicationIcon(BuildConfig.get().appId) as BitmapDrawable).bitmap }.getOrNull()
            } else {
                icon
            }
            largeIcon?.also { setLargeIcon(it) }
            setContentIntent(contentIntent)
            // Only a value of true shows an indeterminate progress bar (max 0, progress 0). A
            // value of false or null adds no progress bar.
            indeterminateProgress?.takeIf { it }?.also { setProgress(0, 0, it) }
            notificationCategory?.takeIf { it.isNotEmpty() }?.also { setCategory(it) }
            ongoing?.also { setOngoing(it) }
            autoCancel?.also { setAutoCancel(it) }
            // The same Do Not Disturb check as in the custom path: the pattern is skipped when
            // context.isDoNotDisturbOn() returns true.
            vibratePattern?.takeUnless { context.isDoNotDisturbOn() }?.also { setVibrate(it) }
            fullScreenIntent?.also { setFullScreenIntent(it, true) }
            deleteIntent?.also { setDeleteIntent(it) }
            soundUri?.also { setSound(it) }
            this.setPriority(Notification.PRIORITY_HIGH)
            this.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            // Add actions
            if (actions.isNotEmpty()) {
                // Actions are added inside the apply block in list order. An empty list adds
                // nothing.
                actions.forEach {
                    addAction(it.iconResource, it.title, it.pendingIntent)
                }
            }
            extend(NotificationCompat.WearableExtender().setBridgeTag(context.getString(R.string.wear_noti_tag_ignore)))
            // The accent colour is resolved through PriravikApplication.context, not the context
            // passed in.
            setColor(ContextCompat.getColor(PriravikApplication.context, R.color.Accent))
        }
        builder.build()
    }.getOrNull()

    /**
     * Channel "2" shares the messages display name with channel "1", but has no sound. It keeps
     * high importance, lights and vibration. With a null context no manager is found, so nothing
     * is registered.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createSilentMessagesChannel(context: Context?) {
        runCatching {
            val notificationChannel = NotificationChannel(
                    "2",
                    context?.getString(R.string.messages),
                    NotificationManager.IMPORTANCE_HIGH
            ).apply {
                setSound(null, null)
                enableLights(true)
                enableVibration(true)
                lightColor = Color.GREEN
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            getNotificationManager(context)?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Channel "10" uses the app name, default importance and no sound, lights or vibration.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createServiceChannel(context: Context?) {
        runCatching {
            val notificationChannel = NotificationChannel(
                    "10",
                    context?.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(null, null)
                enableLights(false)
                enableVibration(false)
                lightColor = Color.GREEN
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            getNotificationManager(context)?.createNotificationChannel(notificationChannel)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createMessagesChannel(context: Context?) {
        runCatching {
            val sound = Uri.parse("android.resource://" + context?.packageName + "/" + R.raw.message_new)
            val notificationChannel = NotificationChannel(
                    "1",
                    context?.getString(R.string.messages),
                    NotificationManager.IMPORTANCE_HIGH
            ).apply {
                setSound(sound, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                )
                enableLights(true)
                enableVibration(true)
                lightColor = Color.GREEN
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            getNotificationManager(context)?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Channel "3" has high importance but makes no sound, shows no badge, and uses no lights or
     * vibration.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createCallChannel(context: Context?) {
        runCatching {
            val notificationChannel = NotificationChannel(
                    "3",
                    context?.getString(R.string.Call),
                    NotificationManager.IMPORTANCE_HIGH
            ).apply {
                setSound(null, null)
                setShowBadge(false)
                enableLights(false)
                enableVibration(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            getNotificationManager(context)?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Returns null when the context is null or the service is not a NotificationManager (safe
     * cast), and returns null on any exception. Every caller treats null as "do nothing".
     */
    private fun getNotificationManager(context: Context?): NotificationManager? = runCatching {
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
    }.getOrNull()

    /**
     * Mutates and returns the same RemoteViews instance. Each text view is shown only when its
     * string is non-empty, so an empty title or content collapses that row with GONE instead of
     * leaving blank space.
     */
    private fun populateRemoteViews(
            context: Context,
            remoteViews: RemoteViews,
            title: String,
            content: String,
            carNumber: String?,
            carLicensePlate: Plate?,
            carLicensePlateBitmap: Bitmap?
    ): RemoteViews {
        if (title.isNotEmpty()) {
            remoteViews.setTextViewText(R.id.title, StringExtension.fromHtml(title))
            remoteViews.run { setViewVisibility(R.id.title, View.VISIBLE) }
        } else {
            remoteViews.run { setViewVisibility(R.id.title, View.GONE) }
        }
        if (content.isNotEmpty()) {
            remoteViews.setTextViewText(R.id.content, StringExtension.fromHtml(content))
            remoteViews.run { setViewVisibility(R.id.content, View.VISIBLE) }
        } else {
            remoteViews.run { setViewVisibility(R.id.content, View.GONE) }
        }
        // The plate image appears only when both the Plate and its bitmap are non-null and
        // PlateRenderer.renderPlateBitmap succeeds on a transparent background. Any exception
        // while rendering or setting the image hides the view through onFailure.
        if (carLicensePlate != null) {
            runCatching {
                if (carLicensePlateBitmap != null) {
                    val finalCarLicensePlateBitmap = PlateRenderer.renderPlateBitmap(
                            context,
                            carLicensePlateBitmap,
                            Color.TRANSPARENT,
                            carLicensePlate
                    )
                    remoteViews.setImageViewBitmap(R.id.car_number, finalCarLicensePlateBitmap)
                    // carNumber is used as the accessibility description of the plate image. A
                    // null carNumber gives the image no description.
                    remoteViews.setContentDescription(R.id.car_number, carNumber)
                    remoteViews.run { setViewVisibility(R.id.car_number, View.VISIBLE) }
                } else {
                    remoteViews.run { setViewVisibility(R.id.car_number, View.GONE) }
                }
            }.onFailure {
                remoteViews.run { setViewVisibility(R.id.car_number, View.GONE) }
            }
        } else {
            remoteViews.run { setViewVisibility(R.id.car_number, View.GONE) }
        }
        return remoteViews
    }

    /**
     * Public entry point that dispatches on customNotification. indeterminateProgress only reaches
     * the default path, and carNumber, carLicensePlate and carLicensePlateBitmap only reach the
     * custom path.
     */
    fun buildNotification(context: Context?,
                          customNotification: Boolean,
                          title: String,
                          content: String,
                          carNumber: String?,
                          carLicensePlate: Plate?,
                          carLicensePlateBitmap: Bitmap?,
                          icon: Bitmap?,
                          bigPicture: Bitmap?,
                          contentIntent: PendingIntent?,
                          fullScreenIntent: PendingIntent?,
                          deleteIntent: PendingIntent?,
                          actions: List<NotificationAction>,
                          channelId: String,
                          soundUri: Uri?,
                          indeterminateProgress: Boolean?,
                          notificationCategory: String?,
                          ongoing: Boolean?,
                          autoCancel: Boolean?,
                          vibratePattern: LongArray?
    ): Notification? {
        return if (customNotification) {
            buildCustomNotification(
                    context = context,
                    title = title,
                    content = content,
                    carNumber = carNumber,
                    carLicensePlate = carLicensePlate,
                    carLicensePlateBitmap = carLicensePlateBitmap,
                    icon = icon,
                    bigPicture = bigPicture,
                    contentIntent = contentIntent,
                    fullScreenIntent = fullScreenIntent,
                    deleteIntent = deleteIntent,
                    actions = actions,
                    channelId = channelId,
                    soundUri = soundUri,
                    notificationCategory = notificationCategory,
                    ongoing = ongoing,
                    autoCancel = autoCancel,
                    vibratePattern = vibratePattern
            )
        } else {
            buildDefaultNotification(
                    context = context,
                    title = title,
                    content = content,
                    icon = icon,
                    bigPicture = bigPicture,
                    contentIntent = contentIntent,
                    fullScreenIntent = fullScreenIntent,
                    deleteIntent = deleteIntent,
                    actions = actions,
                    channelId = channelId,
                    soundUri = soundUri,
                    indeterminateProgress = indeterminateProgress,
                    notificationCategory = notificationCategory,
                    ongoing = ongoing,
                    autoCancel = autoCancel,
                    vibratePattern = vibratePattern
            )
        }
    }

    /**
     * Does nothing below API 26. Each channel is created in its own runCatching, so one failure
     * does not stop the rest. Creating an existing channel ID again does not reset the settings
     * the user changed for it.
     */
    fun createNotificationChannels(context: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createServiceChannel(context)
            createMessagesChannel(context)
            createSilentMessagesChannel(context)
            createCallChannel(context)
        }
    }

    /**
     * Matches on notification id only, ignoring tags. The result is false when the manager is null
     * or the lookup throws.
     */
    fun isNotificationShown(context: Context?, id: Int): Boolean = runCatching {
        getNotificationManager(context)?.activeNotifications?.firstOrNull { it.id == id } != null
    }.getOrDefault(false)

    /**
     * A null notification or manager posts nothing, and exceptions from notify are swallowed.
     * Posting again with the same id replaces the visible notification.
     */
    fun showNotification(context: Context?, id: Int, notification: Notification?) {
        runCatching {
            if (notification != null) {
                getNotificationManager(context)?.notify(id, notification)
            }
        }
    }

}
