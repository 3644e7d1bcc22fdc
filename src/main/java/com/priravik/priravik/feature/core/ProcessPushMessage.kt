/*
 * Clears the activity's current push message and deletes the given message by UUID. If that
 * deletion reports failure and the message carries a trip ID, the trip is deleted instead.
 */
package com.priravik.priravik.feature.core

import com.priravik.priravik.struct.PushMessage

suspend fun <A> A.processPushMessage(message: PushMessage) where A: BaseActivity2, A: ServiceHost {
    if (!isAlive()) return
    val resId = message.getUuid()
    val tripId = message.getMessageId()
    currentPushMessage = null
    if (resId == null) return
    val result = getNewLocalDataSource().deletePushMessagesByUuids(listOf(resId))
    if (!result && !tripId.isNullOrEmpty()) {
        getNewLocalDataSource().deleteTripsByIds(listOf(tripId))
    }
}
