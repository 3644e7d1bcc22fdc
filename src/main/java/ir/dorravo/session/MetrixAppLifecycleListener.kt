/*
 * Records the names of resumed activities in order and asks the server config to check its status
 * each time a resumed activity differs from the one before. The subscription is made in the
 * constructor, so tracking starts once an instance exists.
 */
package ir.dorravo.session

import android.app.Activity
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.utils.common.rx.Relay
import ir.dorravo.internal.utils.common.rx.justDo
import ir.dorravo.lifecycle.Lifecycle

internal class MetrixAppLifecycleListener(private val lifecycle: Lifecycle,
                                          private val serverConfig: ServerConfig) {
    var activityFunnel = mutableListOf<String>()

    init {
        // The empty check runs first so last() is never called on an empty list; resuming A, A, B
        // appends A then B and checks the config twice.
        onActivityResumed()
                .filter { activityFunnel.isEmpty() || !isSameActivityAsLast(it) }
                .justDo {
                    updateFunnel(it)
                    serverConfig.checkConfigStatus()
                }
    }

    private fun isSameActivityAsLast(activity: String): Boolean {
        val lastActivity = activityFunnel.last()
        return lastActivity == activity
    }

    private fun updateFunnel(activity: String) {
        activityFunnel.add(activity)
    }

    fun onActivityCreated(): Relay<Activity> = lifecycle.onActivityCreated()
    fun onActivityPaused(): Relay<String> = lifecycle.onActivityPaused()
    fun onActivityResumed(): Relay<String> = lifecycle.onActivityResumed()
}
