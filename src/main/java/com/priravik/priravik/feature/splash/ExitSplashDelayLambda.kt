/*
 * Waits out the rest of the splash timeout on a coroutine, then hands the exit action to
 * ExitSplashCheckLambda on the main thread.
 */
package com.priravik.priravik.feature.splash

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class ExitSplashDelayLambda constructor(private val timeoutMillis: Long, private val elapsedMillis: Long, private val screen: SplashScreen, private val action: () -> Unit) {

    internal suspend fun run() {
        // Sleeps only for the time left. For example, a timeout of 3000 and an elapsed time of
        // 1200 give 1800 ms; a negative result returns at once.
        delay(timeoutMillis - elapsedMillis)
        // The check reads view state on the screen, so it is moved to the main dispatcher.
        withContext(Dispatchers.Main) {
            ExitSplashCheckLambda(screen, action).run()
        }
    }
}
