/*
 * Answers whether a drawable resource is named in the asset file overridden_drawables.txt, which
 * lists one name per line. The list is read on the first call to either public method and cached
 * in the companion, and both methods share that cache. Both are synchronized on the companion, so
 * two threads cannot load the file at the same time. A failed read is logged, except in preview
 * mode, and gives an empty or partial list that is cached as well, so the file is not read again.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import app.common.TextFormatter
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader

class OverriddenDrawables {
    companion object OverriddenDrawablesLoader {
        private var cachedNames: List<String>? = null

        private fun loadOverriddenNames(context: Context): List<String> {
            val overriddenExtNameList = mutableListOf<String>()
            var reader: BufferedReader? = null
            // Lines read before a failure stay in the list, so a read that breaks partway yields a
            // partial cache.
            runCatching {
                val bufferedReader = BufferedReader(
                    InputStreamReader(
                        context.resources.assets.open("overridden_drawables.txt")
                    )
                )
                reader = bufferedReader
                // Blank lines are skipped; readLine gives null at the end of the file, which ends
                // the loop after the check above.
                do {
                    val line = bufferedReader.readLine()
                    if (!line.isNullOrBlank()) {
                        overriddenExtNameList += line
                    }
                } while (line != null)
            }.onFailure { ex ->
                if (!AppPreviewHelper.isPreviewMode()) {
                    Timber.e(ex)
                }
            }
            // Closed only after the failure has been reported
            reader?.close()
            return overriddenExtNameList
        }

        @Synchronized
        fun isDrawableOverridden(context: Context, resId: Int): Boolean {
            // Any exception, such as an unknown resId, turns into false rather than reaching the
            // caller.
            return runCatching {
                if (cachedNames == null) {
                    cachedNames = loadOverriddenNames(context)
                }
                // An empty list answers false before any resource lookup is done.
                if (cachedNames.isNullOrEmpty()) {
                    return@runCatching false
                }
                val typedValue = TypedValue()
                // With resolveRefs true, typedValue.string holds the file path, e.g.
                // "res/drawable/ic_car.xml", whose last segment "ic_car.xml" is passed through
                // substringBeforeLastDot.
                context.resources.getValue(resId, typedValue, true)
                val extName = Uri.parse(typedValue.string.toString())
                    .lastPathSegment
                    ?.let { with(TextFormatter) { it.substringBeforeLastDot() } }
                    .toString()
                cachedNames?.contains(extName) == true
            }.getOrDefault(false)
        }

        @Synchronized
        fun hasOverriddenDrawables(context: Context): Boolean {
            // This shares its lazy load with isDrawableOverridden, so whichever is called first
            // reads the file.
            if (cachedNames == null) {
                cachedNames = loadOverriddenNames(context)
            }
            return !cachedNames.isNullOrEmpty()
        }
    }
}
