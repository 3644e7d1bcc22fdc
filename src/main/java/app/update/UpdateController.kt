package app.update

import android.app.Activity

/**
 * Interface for receiving updates
 */
interface UpdateController {


    /**
     * This method checks for updates and starts an update flow if there are any
     */
    fun startUpdate(activity: Activity, isDebugMode: Boolean)

    /**
     * Add listener for receiving upadtes callback
     */
    fun registerListener(activity: Activity, listener: UpdateListener)

    /**
     * Remove listener
     */
    fun unregisterListener()
}
