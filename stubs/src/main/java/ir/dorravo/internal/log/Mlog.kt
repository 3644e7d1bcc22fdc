// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.log

import android.util.Log

/** The SDK's log: a tag, a message and name/value pairs; written to logcat under "Metrix". */
object Mlog {
    class Entry(private val level: Int) {
        private var tag: String = ""
        private var message: String = ""
        private var error: Throwable? = null

        fun withTag(tag: String) = apply { this.tag = tag }
        fun withMessage(message: String) = apply { this.message = message }
        fun withError(error: Throwable?) = apply { this.error = error }
        fun log() = write(level, tag, message, error, emptyArray())
    }

    val error: Entry get() = Entry(Log.ERROR)
    val warn: Entry get() = Entry(Log.WARN)

    fun trace(tag: String, message: String, vararg data: Pair<String, Any?>) = write(Log.VERBOSE, tag, message, null, data)
    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) = write(Log.DEBUG, tag, message, null, data)
    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) = write(Log.INFO, tag, message, null, data)
    fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) = write(Log.WARN, tag, message, null, data)
    fun warn(tag: String, message: String, error: Throwable?, vararg data: Pair<String, Any?>) = write(Log.WARN, tag, message, error, data)
    fun error(tag: String, message: String, vararg data: Pair<String, Any?>) = write(Log.ERROR, tag, message, null, data)
    fun error(tag: String, message: String, error: Throwable?, vararg data: Pair<String, Any?>) = write(Log.ERROR, tag, message, error, data)

    private fun write(level: Int, tag: String, message: String, error: Throwable?, data: Array<out Pair<String, Any?>>) {
        val text = buildString {
            append('[').append(tag).append("] ").append(message)
            data.forEach { (k, v) -> append(" ").append(k).append('=').append(v) }
        }
        runCatching { if (error != null) Log.println(level, "Metrix", text + "\n" + Log.getStackTraceString(error)) else Log.println(level, "Metrix", text) }
    }
}
