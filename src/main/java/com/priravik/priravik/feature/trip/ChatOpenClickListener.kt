/*
 * On a throttled click, logs a chat analytics event and opens the chat screen for the status's
 * trip.
 */
package com.priravik.priravik.feature.trip

import android.view.View
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.struct.status.Status
import app.tariffs.widget.DebouncedClickListener

internal class ChatOpenClickListener(
    private val status: Status,
    private val activity: TripActivity,
) : DebouncedClickListener(1_000L) {
    override fun onThrottledClick(view: View?) {
        // With no trip id, nothing is logged and no chat is launched.
        val s = status.getTripId() ?: return
        activity.tripAnalytics.onChatClicked()
        ChatActivity.launch(activity, s)
    }
}
