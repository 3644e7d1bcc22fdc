/*
 * Handles notification-cancelled broadcasts in a GlobalScope coroutine. When the intent marks the
 * active message, it either refreshes or clears the active notification in NotificationCenter.
 * Otherwise it matches the cancelled UUIDs against stored push messages: level-3 ones are deleted
 * and the rest are saved again with canShowInNotificationBar set to false. Both lateinit
 * collaborators must be assigned before a broadcast arrives, because an unset one throws inside
 * the coroutine and ExceptionLogger only prints it.
 */
package com.priravik.priravik.feature.receivers

import android.content.Context
import android.content.Intent
import app.interactor.PushMessageStore
import base.NotificationBroadcastReceiverBase
import app.ui2.NotificationCenter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.priravik.priravik.struct.PushMessage

class NotificationBroadcastReceiver : NotificationBroadcastReceiverBase() {

    lateinit var pushMessagesInteractor: PushMessageStore
    lateinit var notificationCenter: NotificationCenter

    companion object {
        /**
         * Extra keys read from the incoming intent; whoever builds the cancel intent must use
         * these same strings.
         */
        val extraUuidListKey = "extraUuidList"
        val extraActiveMessageKey = "extraActiveMessage"
        val extraRestoreActiveMessageKey = "extraRestoreActiveMessage"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        @Suppress("EXPERIMENTAL_API_USAGE")
        GlobalScope.launch(ExceptionLogger()) {
            // Strips the package name, so "<package>.NOTIFICATION_CANCELLED" becomes
            // ".NOTIFICATION_CANCELLED"; any other action falls through the when and does nothing.
            val action = intent?.action?.replace(context?.packageName ?: "", "")
            when (action) {
                ".NOTIFICATION_CANCELLED" -> {
                    val safeIntent = intent ?: return@launch
                    if (safeIntent.getBooleanExtra(extraActiveMessageKey, false)) {
                        if (safeIntent.getBooleanExtra(extraRestoreActiveMessageKey, false))  {
                            notificationCenter.refreshActiveNotification(5000L)
                        } else {
                            notificationCenter.clearActiveNotification()
                        }
                    } else {
                        // A missing list comes back null, so no stored message matches and both
                        // store calls below run with empty lists.
                        val cancelledNotificationUuidList = safeIntent.getStringArrayListExtra(extraUuidListKey)
                        val storedPushMessages = pushMessagesInteractor.getPushMessages()
                        val pushMessagesWithCanShowInNotificationBarChanged = arrayListOf<PushMessage>()
                        val pushMessagesWithEncryptedPayloadToDelete = arrayListOf<String>()
                        storedPushMessages.forEach {
                            if (cancelledNotificationUuidList?.contains(it.uuid) == true) {
                                if (it.params?.level == 3) {
                                    // A level-3 message with a null uuid is queued for deletion as
                                    // an empty string.
                                    pushMessagesWithEncryptedPayloadToDelete.add(it.uuid ?: "")
                                } else {
                                    it.canShowInNotificationBar = false
                                    pushMessagesWithCanShowInNotificationBarChanged.add(it)
                                }
                            }
                        }
                        pushMessagesInteractor.insertPushMessages(pushMessagesWithCanShowInNotificationBarChanged)
                        pushMessagesInteractor.deletePushMessages(pushMessagesWithEncryptedPayloadToDelete)
                    }
                }
            }
        }
    }

    /**
     * Installed as the coroutine's exception handler so that a failure is printed instead of
     * reaching the default uncaught handler.
     */
    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

}
