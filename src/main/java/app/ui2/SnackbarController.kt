package app.ui2

import com.google.android.material.snackbar.Snackbar

/**
 * Ends the showing of a snackbar that the screen keeps as its current one. Material's snackbar
 * manager shows one snackbar at a time and queues the next, so a kept snackbar that is not ended
 * holds the queue: the screens hand it here when its time is up.
 */
object SnackbarController {

    /** The same controller, for callers that ask for an instance. */
    @JvmStatic
    val instance: SnackbarController
        get() = this

    /**
     * Ends the showing of snackbar (a null one is skipped): it is dismissed, which lets the
     * manager show the next queued snackbar.
     */
    @JvmStatic
    fun show(snackbar: Snackbar?) {
        if (snackbar != null && (snackbar.isShownOrQueued)) {
            snackbar.dismiss()
        }
    }
}
