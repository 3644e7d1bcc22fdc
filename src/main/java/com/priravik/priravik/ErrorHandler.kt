/*
 * Supplies one shared coroutine context element that prints the stack trace of an uncaught
 * coroutine exception instead of sending it to the default uncaught-exception handling.
 */
package com.priravik.priravik

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Because it is both the element and the handler, the object can be passed directly to launch, as
 * initDependencies does.
 */
internal object ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
