/*
 * Handles intents that carry a push message; without one it does nothing. When a dialog button was
 * pressed, it stores the message and opens the button's link. In either case it then tries to mark
 * the message read, and deletes it by message id if marking fails.
 */
package com.priravik.priravik.feature.loader

import android.content.Context
import android.content.Intent
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.PushMessage
import app.common.openUrl
import app.interactor.PushMessageStore

class LoaderNotificationActionViewModel(
    private val pushMessagesInteractor: PushMessageStore,
) : ScopedViewModel(), IntentHandler {

    override suspend fun handleIntent(context: Context, intent: Intent) {
        val pushMessage = intent.getParcelableExtra<PushMessage>("extraPushMessage") ?: return
        val button = intent.getParcelableExtra<DialogButton>("extraPushMessageButton")
        // The message is saved only when a button was pressed.
        if (button != null) {
            pushMessagesInteractor.savePushMessage(
                message = pushMessage,
                title = null,
                alert = null
            )
            // Null or empty URLs are skipped, so a button without a link only saves the message.
            button.url?.takeIf { it.isNotEmpty() }?.also {
                context.openUrl(it, false)
            }
        }
        val markAsRead = pushMessagesInteractor.markPushMessageRead(pushMessage.uuid.orEmpty())
        if (!markAsRead) {
            // Deletion uses messageId, not uuid, and is skipped when messageId is null or empty.
            pushMessage.messageId?.takeIf { it.isNotEmpty() }?.also {
                pushMessagesInteractor.deletePushMessage(it)
            }
        }
    }

}
