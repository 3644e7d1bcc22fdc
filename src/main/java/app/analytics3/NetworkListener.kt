/*
 * Callbacks for network loss and restore, permission results, chat arrival, operator display and
 * retry. Attach and detach hooks take a Context, and most other callbacks take a screen name.
 */
package app.analytics3

import android.content.Context

interface NetworkListener {
    fun onAttach(context: Context)
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray, screen: String)
    fun onNetRestored(screen: String)
    fun onNoNetTap(screen: String)
    fun onChatCome()
    fun onNoNetClose(screen: String)
    fun onNoNetShown(screen: String, type: String)
    fun onOperatorShown(screen: String, type: String)
    fun onRetryNet(screen: String, type: String)
    fun onDetach(context: Context)
}
