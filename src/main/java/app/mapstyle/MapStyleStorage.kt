/*
 * Keeps downloaded map styles in the app's internal files directory. It gives each download a temp
 * file named by the current time. It then finds the newest style archive or temp file and deletes
 * every older match. loadFile takes a mutex so that concurrent callers share one download flow.
 * That flow removes itself from the cache once it emits a terminal result or fails, so a later
 * call starts a new download.
 */
package app.mapstyle

import android.content.Context
import app.services.AppServices
import download.DownloadResult
import download.FileStorage
import download.LocalFileEntry
import download.RemoteFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.FilenameFilter
import java.util.regex.Matcher
import java.util.regex.Pattern

class MapStyleStorage(context: Context) : FileStorage<RemoteFile> {

    private val styleDirectory = context.filesDir

    private val mutex = Mutex()

    private var cachedStyle: Flow<DownloadResult>? = null

    private val storageLazy = lazy { AppServices.from(context).preferences }
    private val storage by storageLazy

    override fun createEntry(information: RemoteFile): LocalFileEntry {
        // Created on demand so that the download can write its temp file even on first use.
        if (!styleDirectory.exists()) styleDirectory.mkdirs()
        // Milliseconds are all digits, which TempStyleFile.pattern needs for findLatestTemp to see
        // the file again.
        val name = System.currentTimeMillis().toString()
        return TempStyleFile(styleDirectory, name)
    }

    fun abortPendingTemp() {
        // Only the newest temp is deleted here, because collectMatching has already aborted any
        // older temps.
        findLatestTemp()?.abort()
        // Called for its side effect: older style files are removed
        findLatestStyle()
    }

    fun findLatestStyle(): StyleArchive? {
        return styleDirectory
            .collectMatching(StyleArchive.getZipPattern(), StyleArchive.zipFilter) { matcher ->
                StyleArchive.create(styleDirectory, matcher)
            }
    }

    fun findLatestTemp(): TempStyleFile? {
        return styleDirectory
            .collectMatching(TempStyleFile.pattern, TempStyleFile.tempFilter) { matcher ->
                TempStyleFile.create(styleDirectory, matcher)
            }
    }

    // Keeps only the most recently modified matching entry; all older ones are aborted
    private fun <T> File.collectMatching(
        filePattern: Pattern,
        fileFilter: FilenameFilter,
        factory: (Matcher) -> T?,
    ): T? where T : LocalFileEntry {
        val styles = ArrayList<T>()

        listFiles(fileFilter)?.forEach { f ->
            val matcher = filePattern.matcher(f.name)
            // A file that passes the filter but not the anchored pattern, such as "a1.temp", is
            // skipped and left in place.
            if (matcher.find()) {
                factory(matcher)?.let(styles::add)
            }
        }

        if (styles.size > 1) {
            // Sorts newest first. For example, three files modified at 10, 30 and 20 give the
            // order 30, 20, 10, so the files at 20 and 10 are aborted below.
            styles.sortWith(LastModifiedComparator())
        }
        styles.drop(1).forEach { s -> s.abort() }
        // Null when nothing matched.
        return styles.firstOrNull()
    }

    // Newest first
    private class LastModifiedComparator<T : LocalFileEntry> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = o2.file.lastModified() compareTo o1.file.lastModified()
    }

    suspend fun loadFile(file: RemoteFile): Flow<DownloadResult> {
        mutex.withLock {
            var result = cachedStyle
            if (result == null) {
                // Passing this storage lets the download call createEntry for its temp file.
                result = storage.download(file, this@MapStyleStorage)
                    .onEach { if (it.isTerminated()) cachedStyle = null }
                    .catch { e -> cachedStyle = null; emit(DownloadResult.Failed(file, e)) }
                // Callers that arrive while the download runs get this same flow instead of
                // starting a second download.
                cachedStyle = result
            }
            return result
        }
    }
}
