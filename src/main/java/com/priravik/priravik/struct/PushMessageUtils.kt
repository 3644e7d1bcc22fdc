/*
 * Fills a push message's local bookkeeping fields once, behind a flag, so repeated calls keep its
 * first uuid, timestamps and channel.
 */
package com.priravik.priravik.struct

import android.os.SystemClock
import java.util.UUID

fun PushMessage.initialize(channel: PushMessage.Channel): PushMessage {
    if (!getIsLocalDataInitialized()) {
        setIsLocalDataInitialized(true)
        uuid = UUID.randomUUID().toString().takeIf { it.isNotEmpty() } ?: System.currentTimeMillis().toString()
        deliveryTimestamp = System.currentTimeMillis()
        // Elapsed realtime is stored beside wall-clock time because it is unaffected by clock
        // changes.
        deliveryRealtime = SystemClock.elapsedRealtime()
        canShowInNotificationBar = true
        isShown = false
        this.channel = channel
    }
    return this
}
