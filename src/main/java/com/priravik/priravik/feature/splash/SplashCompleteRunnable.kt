/*
 * Same completion steps as SplashCompleteAction, used at the end of the fade transition: it clears
 * isAdShown, resets splashStartTime and runs the deferred exit action once.
 */
package com.priravik.priravik.feature.splash

internal class SplashCompleteRunnable constructor(private val screen: SplashScreen) : Runnable {

    override fun run() {
        screen.apply {
            isAdShown = false
            splashStartTime = System.currentTimeMillis()
            deferredAction?.let {
                it.invoke()
                deferredAction = null
            }
        }
    }
}
