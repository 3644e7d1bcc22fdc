package app.util

/**
 * Compares class names up the superclass chain, so subclasses match without linking that class.
 */
fun Throwable.isProcessCanceled(): Boolean {
    var t: Class<*>? = this.javaClass
    while (t != null) {
        val name = t.canonicalName
        if (name == PCE_CLASS_NAME) {
            return true
        }

        t = t.superclass
    }

    return false
}

// Throws the given throwable as is; the return type only lets callers write `throw rethrowUnchecked(e)`
fun rethrowUnchecked(e: Throwable): RuntimeException = throw e

private const val PCE_CLASS_NAME = "com.intellij.openapi.progress.ProcessCanceledException"
