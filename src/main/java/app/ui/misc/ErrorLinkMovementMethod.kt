/*
 * Handles link taps like LinkMovementMethod, but turns any exception from the default handling
 * into a short error toast and reports the touch as consumed.
 */
package app.ui.misc

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import com.priravik.base.R

class ErrorLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        val result = runCatching {
            super.onTouchEvent(widget, buffer, event)
        }
        if (result.isFailure) {
            widget?.context?.let {
                Toast.makeText(
                    it,
                    it.getString(R.string.ProgramErrorMsg),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return true
        }
        // Only reached on success, so this just unwraps the handled flag.
        return result.getOrThrow()
    }

    companion object {
        private var instance: ErrorLinkMovementMethod? = null

        /**
         * Builds one shared instance on the first call and returns it on every later call.
         */
        fun getInstance(): ErrorLinkMovementMethod {
            if (instance == null) {
                instance = ErrorLinkMovementMethod()
            }
            return instance!!
        }
    }

}
