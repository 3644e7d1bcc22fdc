/*
 * Forwards a click to onThrottledClick only if it is the first or comes more than
 * minIntervalMillis after the last forwarded one; dropped clicks don't restart the wait.
 */
package app.tariffs.widget

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener(private val minIntervalMillis: Long): ThrottledClickListener {
    private var lastClickTime = 0L
    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime > minIntervalMillis) {
            lastClickTime = now
            onThrottledClick(v)
        }
    }
}
