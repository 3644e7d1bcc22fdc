package app.ui2

import android.app.Activity

/**
 * Back handling for screens that must not be closed by the back key (the lock-screen driver
 * confirmation): the task goes to the background instead, and the screen stays as it was.
 */
object BackPressHelper {

    @JvmStatic
    fun handle(activity: Activity) {
        // moveTaskToBack fails for a task that is not at the root; the screen then just closes.
        if (!activity.moveTaskToBack(true)) {
            activity.finish()
        }
    }
}
