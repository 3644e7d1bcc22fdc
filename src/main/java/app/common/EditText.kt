/*
 * Runs a callback once, on the first edit made while the field has focus that leaves its text
 * different from the text it held when this was called. It then detaches its own watcher.
 */
package app.common

import android.text.Editable
import android.widget.EditText
import com.priravik.tools.AbsTextWatcher

fun EditText.doOnceAfterChange(done: () -> Unit) {
    val initialText = text?.toString()
    addTextChangedListener(object : AbsTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (initialText == s?.toString() || !isFocused) return
            done()
            removeTextChangedListener(this)
        }
    })
}
