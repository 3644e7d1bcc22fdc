/*
 * Clears the activity's chat message and, when a non-blank ID is given, deletes the trips whose
 * IDs come from unread CLI_CHAT push messages.
 */
package com.priravik.priravik.feature.core

suspend fun <A> A.hidePushPopup(resId: String?) where A : BaseActivity2, A: ServiceHost {
    if (!isAlive()) return
    chatMessage = null
    if (resId.isNullOrBlank()) return
    val messages = getNewLocalDataSource().getUnreadPushMessages().filter {
        it.getMessageType() == "CLI_CHAT"
    }
    getNewLocalDataSource().deleteTripsByIds(messages.mapNotNull { it.getMessageId() })
}
