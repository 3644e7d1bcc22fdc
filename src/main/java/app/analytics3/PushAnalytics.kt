/*
 * Contract for push analytics: receipt, display and button presses, where the button may be null.
 */
package app.analytics3

import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.PushMessage

interface PushAnalytics {
    fun trackReceived(msg: PushMessage)
    fun trackShown(msg: PushMessage)
    fun trackButton(msg: PushMessage, btn: DialogButton?)
}
