package app.analytics3

import android.content.Intent
import com.priravik.priravik.struct.PushMessage

/**
 * Push analytics: a push message received and a notification opened (the intent that opened it).
 */
interface PushListener {
    fun onPushReceived(message: PushMessage?)
    fun onPushClicked(intent: Intent?)
}
