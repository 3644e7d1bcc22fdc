/*
 * Second step of the fade transition: hides the logo, fades the custom content in over 250 ms,
 * then finishes through SplashCompleteRunnable.
 */
package com.priravik.priravik.feature.splash

import app.common.setInvisible

internal class ShowContentRunnable constructor(private val screen: SplashScreen) : Runnable {

    override fun run() {
        screen.binding.apply {
            // The logo has already faded to zero alpha by this point; hiding it as well leaves
            // only the custom content in view.
            logo.setInvisible()
            customLogoContainer
                    .animate()
                    .alpha(1.0f)
                    .setDuration(250L)
                    .withEndAction(SplashCompleteRunnable(screen))
                    .start()
        }
    }
}
