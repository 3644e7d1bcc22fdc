/*
 * Applies visual tweaks to an already created dialog. applyDialogStyle sets fonts on its content
 * view tree and, for an AlertDialog, wraps its list adapter. applyMessageStyle makes links in the
 * message view clickable.
 */
package ui.style

import android.app.AlertDialog
import android.app.Dialog
import android.util.TypedValue
import android.widget.TextView
import app.ui.misc.ErrorLinkMovementMethod
import app.ui2.AppUtils
import app.ui2.ContextUtils
import com.priravik.base.R
import com.priravik.tools.DialogExtension

object DialogStyler : DialogExtension() {

    fun applyDialogStyle(dialog: Dialog?) {
        // A null dialog is ignored, so callers need no null check.
        dialog?.run {
            TypefaceApplier.applyTypefaceRecursively(findViewById(R.id.content))

            if (this is AlertDialog) {
                // Wrapping happens only when a list view with an adapter already exists, so it
                // must run after the adapter is set.
                listView?.adapter?.let {
                    listView?.adapter = ListAdapterWrapper(it)
                }
            }
        }
    }

    fun applyMessageStyle(dialog: Dialog?) {
        dialog?.run {
            val textView: TextView? = findViewById(R.id.message)

            // Link handling and link colour are set only if web links can be opened; otherwise the
            // message keeps its defaults.
            if (AppUtils.canOpenWebLinks(context)) {
                textView?.movementMethod = ErrorLinkMovementMethod.getInstance()
                textView?.setLinkTextColor(ContextUtils.resolveAttributeValue(context, R.attr.SecondaryColor, TypedValue(), true))
            }
        }
    }
}
