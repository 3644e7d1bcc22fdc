/*
 * Uploads a local Uri to a path within a bucket, reporting progress as LoadState, and lists files
 * under a path.
 */
package app.data

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import state.LoadState
import state.UrlSource

interface RemoteFileStorage {
    fun uploadFile(file: Uri, remotePath: Pair<String, String>, bucket: UrlSource): Flow<LoadState>
    suspend fun listFiles(remotePath: String, bucket: UrlSource): List<String>
}
