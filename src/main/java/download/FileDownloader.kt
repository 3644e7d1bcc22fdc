/*
 * Downloads a RemoteFile into an entry from a FileStorage and reports progress as a Flow of
 * DownloadResult. download creates the entry, then re-emits in order each result that
 * downloadFile's producer channel sends within a coroutine scope. downloadFile resumes a non-empty
 * local file with a Range request and sends a stored etag as If-None-Match. Failures inside the
 * producer abort the entry before Failed is sent; other failures are emitted as Failed by
 * download, while cancellation is rethrown.
 */
package download

import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.http.etag
import io.ktor.http.isSuccess
import io.ktor.util.InternalAPI
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import io.ktor.utils.io.jvm.javaio.copyTo
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FileDownloader(
    private val httpClient: HttpClient
) {
    @OptIn(InternalAPI::class)
    private fun <T : RemoteFile> CoroutineScope.downloadFile(
        remoteFile: T,
        fileEntry: LocalFileEntry,
    ): ReceiveChannel<DownloadResult> {
        return produce {
            try {
                val localFileLength = localFileLength(fileEntry)
                val statement = httpClient.prepareRequest {
                    url(remoteFile.url)
                    method = HttpMethod.Get
                    if (localFileLength != null) {
                        // This is an open-ended range that starts after the existing bytes: a
                        // 1000-byte local file requests bytes=1000-.
                        headers.set(HttpHeaders.Range, "bytes=$localFileLength-")
                    }
                    // A blank etag counts as absent, and the value is wrapped in quotes as an
                    // entity tag.
                    remoteFile.etag?.ifBlank { null }?.let { request ->
                        headers {
                            set(HttpHeaders.IfNoneMatch, "\"$request\"")
                        }
                    }
                }
                val response = statement.execute()
                if (response.status == HttpStatusCode.NotModified) {
                    send(DownloadResult.NotModified(remoteFile))
                } else if (response.status.isSuccess()) {
                    val contentLength = response.contentLength()
                    // A response without Content-Length is reported as -1.
                    send(DownloadResult.Downloading(remoteFile, contentLength ?: -1))
                    val responseBody = response.content
                    // Appending happens only when a Range was sent and the server answered 206. A
                    // 200 carries the whole body, so the file is rewritten from the start.
                    if (localFileLength != null && response.status == HttpStatusCode.PartialContent) {
                        FileOutputStream(fileEntry.file, true).use { responseBody.copyTo(it) }
                    } else {
                        val channel = fileEntry.file.writeChannel()
                        responseBody.copyAndClose(channel)
                    }
                    // Quotes are stripped so that a later If-None-Match can re-quote the value,
                    // and a missing ETag becomes an empty string.
                    val serverEtag = response.etag()?.removePrefix("\"")?.removeSuffix("\"") ?: ""
                    send(DownloadResult.NotModified(remoteFile, serverEtag))
                } else {
                    // This throws IllegalStateException, which is handled by the catch below like
                    // any other failure.
                    error("${response.status.value} ${response.status.description}")
                }
            } catch (e: Exception) {
                fileEntry.abort()
                send(DownloadResult.Failed(remoteFile, e))
            }
        }
    }

    /**
     * Length of the already existing local file, or null if there is none or it is empty.
     */
    private fun localFileLength(fileEntry: LocalFileEntry): Long? =
        runCatching { fileEntry.file }.getOrNull()?.takeIf { it.exists() }?.length()?.takeIf { it > 0 }

    fun <T : RemoteFile> download(
        remoteFile: T,
        fileStorage: FileStorage<in T>,
    ): Flow<DownloadResult> {
        return flow {
            try {
                coroutineScope {
                    val entry = fileStorage.createEntry(remoteFile)
                    downloadFile(remoteFile, entry).consume {
                        for (result in this) {
                            emit(result)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // This keeps cancellation from turning into a Failed result.
                throw e
            } catch (e: Exception) {
                emit(DownloadResult.Failed(remoteFile, e))
            }
        }
    }
}
