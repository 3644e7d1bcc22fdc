/*
 * Turns "app:" links into an Action plus its arguments. parseUrl finds the first "app:" match
 * anywhere in the string and URL-decodes the text inside the parentheses. It maps the name to an
 * Action and passes the decoded text to parseArguments. parseArguments returns a String, a List of
 * Strings, or null, depending on the action.
 */
package app.ui2

import android.net.Uri
import androidx.core.util.Pair
import java.util.regex.Pattern

object ActionParser {

    enum class Action {
        UNKNOWN,
        CLOSE_BROWSER,
        CLOSE_APP,
        SHOW_DIALOG,
        SHOW_TOAST,
        SHOW_TOAST2,
        SEND_INFO,
        SHARE_INFO,
        EXTERNAL_URL,
    }

    // Single-value actions take one quoted argument; SHARE_INFO takes a list of quoted arguments.
    private fun parseArguments(action: Action, rawData: String?): Any? {
        when (action) {
            Action.SHOW_DIALOG,
            Action.SHOW_TOAST,
            Action.SHOW_TOAST2,
            Action.SEND_INFO,
            Action.EXTERNAL_URL-> {
                var data = ""
                if (rawData != null && rawData.isNotEmpty()) {
                    // Anchored at both ends and greedy, so the whole argument must be wrapped in
                    // single quotes; "'it's'" yields "it's", while anything else leaves data
                    // empty.
                    val pattern = Pattern.compile("(^'(.*)'\$)")
                    val matcher = pattern.matcher(rawData)
                    if (matcher.find() && matcher.groupCount() >= 2) {
                        data = matcher.group(2)
                    }
                }
                return data
            }

            Action.SHARE_INFO -> {
                val items = mutableListOf<String>()
                if (rawData != null && rawData.isNotEmpty()) {
                    // The lazy body pairs each quote with the next one, so "'a','b'" yields ["a",
                    // "b"]; text outside quotes is dropped.
                    val pattern = Pattern.compile("('(.*?)')")
                    val matcher = pattern.matcher(rawData)
                    while (matcher.find()) {
                        if (matcher.groupCount() >= 2) {
                            items.add(matcher.group(2))
                        }
                    }
                }
                return items
            }

            else -> return null
        }
    }

    // Parses links of the form "app:name(arguments)" into an action and its decoded arguments.
    fun parseUrl(url: String?): Pair<Action, Any?> {
        if (!url.isNullOrEmpty()) {
            // Not anchored, so the link may sit inside longer text; the parenthesized part is
            // optional and ends at the first ")".
            val pattern = Pattern.compile("app:([A-Za-z0-9]+)(\\((.*?)\\))?")
            val matcher = pattern.matcher(url)
            if (matcher.find() && matcher.groupCount() >= 3) {
                val rawAction = matcher.group(1)
                // Decoding runs before argument parsing, so percent-encoded quotes act as real
                // quotes.
                val rawData = Uri.decode(matcher.group(3))
                // Matching is case-sensitive, so "CloseApp" passes the pattern but becomes
                // UNKNOWN.
                val action = when (rawAction) {
                    "closebrowser" -> Action.CLOSE_BROWSER
                    "closeapp" -> Action.CLOSE_APP
                    "msg" -> Action.SHOW_DIALOG
                    "toast" -> Action.SHOW_TOAST
                    "toast2" -> Action.SHOW_TOAST2
                    "send" -> Action.SEND_INFO
                    "share" -> Action.SHARE_INFO
                    "externalurl" -> Action.EXTERNAL_URL
                    else -> Action.UNKNOWN
                }
                return Pair.create(action, parseArguments(action, rawData))
            }
        }
        // Reached for a null or empty url, or when no "app:" name is present.
        return Pair.create(Action.UNKNOWN, null)
    }
}
