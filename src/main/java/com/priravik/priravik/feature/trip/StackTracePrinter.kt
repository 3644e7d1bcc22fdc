package com.priravik.priravik.feature.trip

/** Prints the stack trace of a non-null error */
internal object StackTracePrinter : Function2<Throwable?, Any?, Unit> {
    override fun invoke(error: Throwable?, context: Any?) {
        // A null error is skipped silently, and the second argument is never read.
        error?.printStackTrace()
    }
}
