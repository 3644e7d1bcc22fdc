/*
 * Second step of the slide-up transition: fades the custom content in over 350 ms, then finishes
 * the splash animation through SplashCompleteAction.
 */
package com.priravik.priravik.feature.splash

internal class ShowContentDelayedRunnable constructor(private val screen: SplashScreen) : Runnable {

    override fun run() {
        screen.binding.apply {
            customLogoContainer.animate()
                    .alpha(1.0f)
                    .setDuration(350L)
                    .withEndAction(SplashCompleteAction(screen))
                    .start()
        }
    }
}
