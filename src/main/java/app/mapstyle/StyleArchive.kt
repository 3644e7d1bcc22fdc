/*
 * Names a zip archive in a directory by its base name and can delete it. The companion offers a
 * suffix filter and a case-insensitive pattern whose first group extracts that name.
 */
package app.mapstyle

import download.LocalFileEntry
import java.io.File
import java.io.FilenameFilter
import java.util.regex.Matcher
import java.util.regex.Pattern

class StyleArchive(
    private val directory: File,
    val name: String
) : LocalFileEntry {
    override val file: File
        get() = File(directory.path, "$name.zip")

    override fun abort() {
        file.delete()
    }

    companion object {
        val zipFilter = FilenameFilter { _, filename -> filename != null && filename.endsWith(".zip") }
        private val ZIP_NAME_PATTERN = Pattern.compile("^([\\w-]+)\\.zip$", Pattern.CASE_INSENSITIVE)

        fun create(
            directory: File,
            matcher: Matcher
        ): StyleArchive {
            // The matcher must already have matched; for example, 'day-1.zip' gives the name
            // 'day-1'.
            return StyleArchive(directory, matcher.group(1)!!)
        }

        fun getZipPattern(): Pattern = ZIP_NAME_PATTERN
    }
}
