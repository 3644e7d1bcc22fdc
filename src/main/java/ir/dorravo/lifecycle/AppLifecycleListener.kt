package ir.dorravo.lifecycle

import android.app.Activity
import ir.dorravo.internal.utils.common.rx.BehaviorRelay
import ir.dorravo.internal.utils.common.rx.Relay

/**
 * Forwards activity callbacks into relays. Created events carry the Activity itself, while pause
 * and resume carry only its class simple name.
 */
internal class AppLifecycleListener {
    private val activityCreateRelay = BehaviorRelay<Activity>()
    private val activityResumeRelay = BehaviorRelay<String>()
    private val activityPauseRelay = BehaviorRelay<String>()

    fun activityCreated(activity: Activity) {
        activityCreateRelay.accept(activity)
    }

    fun activityPaused(activity: Activity) {
        // A simple name is not unique across packages, so two activities with the same class name
        // are indistinguishable here.
        activityPauseRelay.accept(activity::class.java.simpleName)
    }

    fun activityResumed(activity: Activity) {
        activityResumeRelay.accept(activity::class.java.simpleName)
    }

    /**
     * Produces every time an activity in the app is created (onCreate method)
     */
    fun onActivityCreated(): Relay<Activity> = activityCreateRelay

    /**
     * Produces every time an activity is not active anymore and we can't receive interactions from user (onPause method)
     */
    fun onActivityPaused(): Relay<String> = activityPauseRelay

    /**
     * Produces every time a launched activity in the app can receive user interactions (onResume method)
     */
    fun onActivityResumed(): Relay<String> = activityResumeRelay
}
