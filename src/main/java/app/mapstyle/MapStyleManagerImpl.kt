/*
 * Supplies a map style by running a download through the storage helper, then falling back to the
 * newest cached archive and finally to the bundled styles.zip asset. loadStyle builds a flow that
 * first replays a style kept from an earlier disk read. Otherwise it starts a download keyed by
 * the cached archive's name and passes each result to handleLoadState. That handler picks which
 * archive to read and hands it to emitStyle, which loads the bytes and emits the style. The
 * lastStyle field is shared by every flow this instance creates.
 */
package app.mapstyle

import android.content.Context
import app.common.isValidZip
import com.rallevia.core.BinaryData
import com.rallevia.utils.AssetUtils
import download.DownloadResult
import download.RemoteFile
import download.moveTo
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class MapStyleManagerImpl(context: Context) : MapStyleLoader {
    private val storage: MapStyleStorage = MapStyleStorage(context)
    /**
     * Set only after a style was read from disk, so asset fallbacks are not remembered and later
     * calls try again.
     */
    private var lastStyle: MapStyle? = null

    /**
     * Copies the whole file into memory chunk by chunk until read returns -1; any exception, such
     * as a missing file, yields null.
     */
    private fun readFile(file: File): BinaryData? = runCatching {
        FileInputStream(file).use { input ->
            ByteArrayOutputStream().use { output ->
                val r = ByteArray(8024)
                var b = input.read(r)
                while (b != -1) {
                    output.write(r, 0, b)
                    b = input.read(r)
                }
                BinaryData(output.toByteArray())
            }
        }
    }.getOrNull()

    /**
     * Compares canonical paths, so a name with '..' or separators that resolves outside the
     * directory is rejected; errors while resolving count as false.
     */
    private fun isInDirectory(file: File, directory: File): Boolean = runCatching {
        file.canonicalFile.parentFile == directory.canonicalFile
    }.getOrDefault(false)

    private fun findCacheEntry(): StyleArchive? {
        return storage.findLatestStyle()
    }

    private fun findStoredStyle(): TempStyleFile? {
        return storage.findLatestTemp()
    }

    private suspend fun FlowCollector<MapStyle>.emitStyle(entry: StyleArchive?) {
        // A present archive that is not a valid zip is deleted first, so the existence check below
        // fails and the bundled asset is used instead.
        entry?.takeIf { !entry.file.isValidZip() }?.abort()

        val binaryData: BinaryData? = if (entry == null || !entry.file.exists()) null else
            readFile(entry.file)
        val style = MapStyle(binaryData ?: AssetUtils.loadAsset("styles.zip"))

        if (binaryData != null) lastStyle = style
        emit(style)
    }

    /**
     * Only Failed and NotModified lead to an emission here; other results pass without one.
     */
    private suspend fun FlowCollector<MapStyle>.handleLoadState(state: DownloadResult) {
        if (state is DownloadResult.Failed) {
            emitStyle(findCacheEntry())
            return
        }

        if (state is DownloadResult.NotModified) {
            val tmp = findStoredStyle()
            if (tmp == null) {
                emitStyle(findCacheEntry())
                return
            }

            // The archive is named after the response etag and placed in the temp file's
            // directory.
            val entry = StyleArchive(tmp.directory, state.etag)
            if (!isInDirectory(entry.file, tmp.directory)) {
                storage.abortPendingTemp()
                emitStyle(findCacheEntry())
                return
            }
            findStoredStyle()?.moveTo(entry)
            emitStyle(entry)
            // The pending temp is discarded only after the style has been emitted.
            storage.abortPendingTemp()
        }
    }

    override fun loadStyle(url: String): Flow<MapStyle> {
        return flow {
            // Replays the remembered style and skips any download.
            lastStyle?.let {
                emit(it)
                return@flow
            }

            if (url.isEmpty()) {
                emitStyle(findCacheEntry())
                return@flow
            }
            // The newest cached archive's name goes with the request.
            val file = RemoteFile(url, findCacheEntry()?.name ?: "")
            storage.loadFile(file).collect { state ->
                handleLoadState(state)
            }
        }
    }
}
