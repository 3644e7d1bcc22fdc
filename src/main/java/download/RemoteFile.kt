/*
 * Describes a remote file by URL; a non-blank etag enables conditional requests.
 */
package download

open class RemoteFile(
    val url: String,
    val etag: String?,
)
