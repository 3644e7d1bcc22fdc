package app.ui2

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    fun makeSnackbar(view: View?, text: String?, duration: Int): Snackbar? {
        return runCatching {
            // Returns null unless the view passes the ViewCompat.isAttachedToWindow check and the text is non-null and
            // non-empty.
            if (view != null && ViewCompat.isAttachedToWindow(view) && text != null && text.isNotEmpty()) {
                val snackbar = Snackbar.make(view, text, duration)
                val snackbarTextView =
                    snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView
                // Lets long messages wrap to four lines instead of the default.
                snackbarTextView?.maxLines = 4
                // Shown here: the screens' showSnack overrides build it with this helper and their callers show nothing more.
                snackbar.show()
                return snackbar
            }
            null
        }.getOrNull()
    }
}
