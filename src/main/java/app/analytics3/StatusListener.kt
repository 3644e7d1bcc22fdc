/*
 * Callbacks for the status loading indicator and for opening, showing, refreshing and closing the
 * status screen. Also sets or clears the status list, which may be null.
 */
package app.analytics3

import android.content.Context
import com.priravik.priravik.struct.status.Status

interface StatusListener {
    fun showStatusLoading()
    fun hideStatusLoading()
    fun openStatusScreen(activity: Context)
    fun onStatusRefresh()
    fun onStatusClosed()
    fun onStatusShown(activity: Context)
    fun showStatuses(statusList: List<Status>?)
    fun clearStatuses()
}
