/*
 * Runs an exit action only while the splash screen is active, and holds it back while the logo
 * animation is playing. A held action is stored on the screen and run by the animation's
 * completion runnable.
 */
package com.priravik.priravik.feature.splash

internal class ExitSplashCheckLambda constructor(private val screen: SplashScreen, private val action: () -> Unit) {

    internal fun run() {
        screen.apply switch@ {
            // If the screen is no longer active, the action is dropped and not stored.
            if (isScreenActive()) {
                if (isAdShown) {
                    // The action runs later, and only once, when SplashCompleteAction or
                    // SplashCompleteRunnable finishes the animation.
                    deferredAction = action
                } else {
                    action()
                }
            }
        }
    }
}
