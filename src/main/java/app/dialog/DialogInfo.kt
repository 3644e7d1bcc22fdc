package app.dialog

import androidx.annotation.StringRes

/**
 * A text shown in a dialog or banner: given text, a string resource, or nothing.
 */
sealed class DialogInfo

/** Text as given; views render it as HTML. */
data class DialogText(val text: String) : DialogInfo()

/** A string resource of the app. */
data class DialogResource(@StringRes val id: Int) : DialogInfo()

/** No text. */
object NoDialogInfo : DialogInfo()
