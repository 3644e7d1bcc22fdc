/*
 * Gives every Application.ActivityLifecycleCallbacks method a body that does nothing of its own,
 * so a subclass can override only the lifecycle events it needs. The Pre and Post hooks call
 * through to the interface's own default bodies. The core callbacks, such as onActivityCreated,
 * are declared in the interface without a body, so they get empty ones here. The class is open so
 * that it can be subclassed and registered with an Application.
 */
package app.ui2

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class DefaultActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Pre and Post hooks only forward to super, so overriding one in a subclass without calling
     * super loses nothing.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPreCreated(activity, savedInstanceState)
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPostCreated(activity, savedInstanceState)
    }

    /**
     * An empty body is needed here because the interface gives this callback no default; a
     * subclass that skips it gets a no-op.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityPreStarted(activity: Activity) {
        super.onActivityPreStarted(activity)
    }

    override fun onActivityPostStarted(activity: Activity) {
        super.onActivityPostStarted(activity)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityPreResumed(activity: Activity) {
        super.onActivityPreResumed(activity)
    }

    override fun onActivityPostResumed(activity: Activity) {
        super.onActivityPostResumed(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPrePaused(activity: Activity) {
        super.onActivityPrePaused(activity)
    }

    override fun onActivityPostPaused(activity: Activity) {
        super.onActivityPostPaused(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityPreStopped(activity: Activity) {
        super.onActivityPreStopped(activity)
    }

    override fun onActivityPostStopped(activity: Activity) {
        super.onActivityPostStopped(activity)
    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * outState is non-null here, but nothing is written to it, so a subclass that needs saved
     * state must override this.
     */
    override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivityPreSaveInstanceState(activity, outState)
    }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivityPostSaveInstanceState(activity, outState)
    }

    /**
     * An empty body leaves the activity's bundle exactly as the activity itself filled it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityPreDestroyed(activity: Activity) {
        super.onActivityPreDestroyed(activity)
    }

    override fun onActivityPostDestroyed(activity: Activity) {
        super.onActivityPostDestroyed(activity)
    }

    /**
     * The activity passed in is not kept anywhere, so this class holds no references that outlive
     * a destroyed activity.
     */
    override fun onActivityDestroyed(activity: Activity) {

    }
}
