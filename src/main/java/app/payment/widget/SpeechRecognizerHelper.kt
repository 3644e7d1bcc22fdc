package app.payment.widget

import android.content.Context
import androidx.appcompat.app.c_2

interface SpeechRecognizerHelper {

    /**
     * initialize and isAvailable both accept a null context.
     */
    fun initialize(context: Context?)
    fun isAvailable(context: Context?): Boolean
    fun show(context: c_2, callback: Callback?, title: String, subtitle: String)
    fun destroy()

    interface Callback {
        fun onResult(text: String)
    }

}
