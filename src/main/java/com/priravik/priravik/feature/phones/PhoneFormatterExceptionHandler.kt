/*
 * Coroutine exception handler for the listener notification; it prints the stack trace of any
 * uncaught failure instead of passing it on.
 */
package com.priravik.priravik.feature.phones

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PhoneFormatterExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }

}
