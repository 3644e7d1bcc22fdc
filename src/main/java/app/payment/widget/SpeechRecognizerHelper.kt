/*
 * Declares speech-recognition setup, an availability check, display in an activity with a title
 * and subtitle, teardown, and a callback for the recognized text.
 */
package app.payment.widget

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

interface SpeechRecognizerHelper {

    fun initialize(context: Context?)
    fun isAvailable(context: Context?): Boolean
    fun show(context: AppCompatActivity, callback: Callback?, title: String, subtitle: String)
    fun destroy()

    interface Callback {
        fun onResult(text: String)
    }

}
