/*
 * Debounces text edits on the main thread. Each change cancels any pending report. If the text
 * differs from the last reported value (initially initValue), it schedules a coroutine that waits
 * delayMillis, records the text and passes it to result.
 */
package app.ui.misc

import android.text.Editable
import com.priravik.tools.AbsTextWatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

open class DelayedTextChangeListener(private val delayMillis: Long, initValue: String?, private val result: (String) -> Unit) : AbsTextWatcher() {

    private var pendingJob: Job? = null
    private var lastText: String? = initValue

    override fun afterTextChanged(s: Editable?) {
        val newText = s.toString()
        // Cancelling comes before the comparison, so editing back to the last reported text drops
        // the pending report and schedules none.
        pendingJob?.cancel()
        if (newText != lastText) {
            // The result is reported only if no further change arrives within delayMillis
            pendingJob = GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                delay(delayMillis)
                lastText = newText
                result.invoke(newText)
            }
        }
    }
}
