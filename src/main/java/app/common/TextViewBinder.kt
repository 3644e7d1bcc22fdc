/*
 * Binds a DialogInfo to a TextView in two ways: setTextFrom parses the text as HTML and shows
 * NoDialogInfo as an empty string, while setTextOrClear sets plain text or the resource and clears
 * the view on null or NoDialogInfo.
 */
package app.common

import android.widget.TextView
import app.dialog.DialogInfo
import app.dialog.DialogResource
import app.dialog.DialogText
import app.dialog.NoDialogInfo
import androidx.core.text.HtmlCompat

object TextViewBinder {

    fun TextView.setTextFrom(text: DialogInfo) {
        val string = when (text) {
            is DialogText -> text.text
            is DialogResource -> context.getString(text.id)
            is NoDialogInfo -> ""
        }
        this.text = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun TextView.setTextOrClear(info: DialogInfo?) {
        if (info == null) {
            text = null
            return
        }
        when (info) {
            is DialogText -> text = info.text
            is DialogResource -> setText(info.id)
            is NoDialogInfo -> text = null
        }
    }
}
