/*
 * Coroutine exception handler that prints the stack trace of any uncaught exception reaching it.
 * This keeps such failures in splash coroutines from going to the default handler.
 */
package com.priravik.priravik.feature.splash

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It is keyed by CoroutineExceptionHandler, so adding it to a coroutine context installs it as
 * that context's handler.
 */
internal class SplashExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
