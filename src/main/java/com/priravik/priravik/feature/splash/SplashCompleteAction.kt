/*
 * Ends the splash animation state: it clears isAdShown, restarts the splash timer and runs any
 * exit action that was deferred while the animation played.
 */
package com.priravik.priravik.feature.splash

internal class SplashCompleteAction constructor(private val screen: SplashScreen) : Runnable {

    override fun run() {
        screen.apply {
            isAdShown = false
            // Resetting the start time makes any later elapsed-time calculation count from the end
            // of the animation.
            splashStartTime = System.currentTimeMillis()
            deferredAction?.let {
                it.invoke()
                // Cleared after invoking, so a deferred action runs at most once.
                deferredAction = null
            }
        }
    }
}
