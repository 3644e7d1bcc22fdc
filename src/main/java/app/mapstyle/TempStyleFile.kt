/*
 * Stands for a download's temporary style file, "<digits>.temp", in the given directory, which
 * abort deletes. The companion supplies the filter, the regex and the factory that MapStyleStorage
 * uses to find such files again.
 */
package app.mapstyle

import download.LocalFileEntry
import java.io.File
import java.io.FilenameFilter
import java.util.regex.Matcher
import java.util.regex.Pattern

class TempStyleFile(val directory: File, name: String) : LocalFileEntry {

    override val file: File = File(directory.path, "$name.temp")

    override fun abort() {
        file.delete()
    }

    companion object {
        val pattern: Pattern = Pattern.compile("^([\\d]+)\\.temp$", Pattern.CASE_INSENSITIVE)

        val tempFilter = FilenameFilter { f, n -> n?.endsWith(".temp") == true }

        fun create(dir: File, matcher: Matcher): TempStyleFile = TempStyleFile(dir, matcher.group(1))
    }
}
