/*
 * Models download progress: Downloading is the only non-terminal state, while Completed,
 * NotModified and Failed each report terminated as true.
 */
package download

sealed class DownloadResult(
    private val file: RemoteFile,
    private val terminated: Boolean,
) {

    fun isTerminated() = terminated

    class Completed(
        file: RemoteFile,
    ) : DownloadResult(file, true)

    class NotModified(
        file: RemoteFile,
        val etag: String = "",
    ) : DownloadResult(file, true)

    class Failed(
        file: RemoteFile,
        private val exception: Throwable
    ) : DownloadResult(file, true)

    /**
     * contentLength is -1 when the length is unknown.
     */
    class Downloading(
        file: RemoteFile,
        private val contentLength: Long,
    ) : DownloadResult(file, false)
}
