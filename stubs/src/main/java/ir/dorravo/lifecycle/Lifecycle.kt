// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.lifecycle

import android.app.Activity
import ir.dorravo.internal.utils.common.rx.BehaviorRelay
import ir.dorravo.internal.utils.common.rx.Relay

/** Activity events of the host app, fed by activityCreated/Resumed/Paused. */
class Lifecycle {
    private val created = BehaviorRelay<Activity>()
    private val resumed = BehaviorRelay<String>()
    private val paused = BehaviorRelay<String>()

    fun activityCreated(activity: Activity) = created.accept(activity)
    fun activityResumed(activity: Activity) = resumed.accept(activity::class.java.simpleName)
    fun activityPaused(activity: Activity) = paused.accept(activity::class.java.simpleName)

    fun onActivityCreated(): Relay<Activity> = created
    fun onActivityResumed(): Relay<String> = resumed
    fun onActivityPaused(): Relay<String> = paused
}
