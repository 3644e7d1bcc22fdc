package app.util

import app.dialog.DialogInfo
import app.dialog.DialogText
import app.dialog.NoDialogInfo

/**
 * Turns a text that the server sends for a dialog or banner into a [DialogInfo].
 */
object DialogInfoParser {

    /** Undoes the escaping of line breaks and tabs that JSON-in-JSON server texts carry. */
    fun decode(src: String): String =
        src.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\t", "\t")

    /** Blank text means no text; anything else is shown as given. */
    fun parse(text: String): DialogInfo =
        if (text.isBlank()) NoDialogInfo else DialogText(text)
}
