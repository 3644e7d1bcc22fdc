/*
 * Common contract for voice focus, ring focus and release, each taking a nullable context.
 */
package voip

import android.content.Context

interface AudioFocusController {

    fun requestVoiceFocus(context: Context?)

    fun requestRingFocus(context: Context?)

    fun releaseFocus(context: Context?)
}
