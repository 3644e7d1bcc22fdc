/*
 * Uploads local files to Firebase Cloud Storage and lists the file names under a remote folder,
 * picking the bucket by UrlSource. Uploads share the uploadTasks map, keyed by "folder/name", so a
 * second upload to the same path cancels one still running. Each upload is a callbackFlow that
 * turns the task's listeners into LoadState progress, error and idle events.
 */
package app.data

import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import state.LoadState
import state.UrlSource
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseCloudStorageRepositoryImpl : RemoteFileStorage {
    /**
     * Keeps one FirebaseStorage per UrlSource so repeated calls reuse it; UrlSource.Empty maps to
     * the app's default instance.
     */
    private val storages = mutableMapOf<UrlSource, FirebaseStorage>()
    private fun getStorage(bucket: UrlSource): FirebaseStorage = storages.getOrPut(bucket) {
        if (bucket == UrlSource.Empty) {
            FirebaseStorage.getInstance()
        } else {
            FirebaseStorage.getInstance(bucket.url)
        }
    }

    private fun getReference(fullPath: String, bucket: UrlSource): StorageReference {
        val storage = getStorage(bucket)
        val storageRef = storage.reference
        return storageRef.child(fullPath)
    }
    /**
     * Both the folder and the file name must be non-blank; uploadFile checks this before it builds
     * any path.
     */
    private fun Pair<String, String>.isValid(): Boolean {
        return first.isNotBlank() && second.isNotBlank()
    }
    private fun uploadToCloud(
        remotePath: Pair<String, String>,
        bucket: UrlSource,
        uploadTask: (StorageReference) -> UploadTask
    ): Flow<LoadState> {
        // For example, ("avatars", "me.jpg") becomes "avatars/me.jpg", which is both the
        // uploadTasks key and the child reference path.
        val path = "${remotePath.first}/${remotePath.second}"
        // a new upload to the same path cancels the one still running
        uploadTasks[path]?.let { task ->
            if (task.isInProgress) {
                task.cancel()
            }
        }
        return callbackFlow {
            val reference = getReference(path, bucket)
            val uploadTask = uploadTask(reference).apply {
                    addOnProgressListener { state ->
                        val progress = if (state.totalByteCount > 0) {
                            // The percentage is computed in Long before conversion: 512 of 2048
                            // bytes gives 51200 / 2048 = 25. A total of 0 reports 0 rather than
                            // dividing by zero.
                            state.bytesTransferred * 100 / state.totalByteCount
                        } else {
                            0L
                        }
                        trySend(LoadState.Progress(progress.coerceIn(0, 100).toInt()))
                    }.addOnFailureListener {
                        trySend(LoadState.Error(it))
                    }.addOnSuccessListener {
                        trySend(LoadState.Idle)
                    }.addOnCanceledListener {
                        // A cancel, including one set off by a newer upload to the same path,
                        // reaches collectors as an Error with a plain Exception.
                        trySend(LoadState.Error(Exception()))
                    }
                }
            uploadTasks[path] = uploadTask

            awaitClose {
                synchronized(uploadTasks) {
                    // The identity check stops an older flow from removing a newer task that was
                    // registered under the same path.
                    if (uploadTasks[path] === uploadTask) {
                        uploadTasks.remove(path)
                    }
                }
            }
        }.flowOn(Dispatchers.Default)
    }

    override fun uploadFile(
        file: Uri,
        remotePath: Pair<String, String>,
        bucket: UrlSource
    ): Flow<LoadState> {
        return if (!remotePath.isValid()) {
            flowOf(LoadState.Error(RuntimeException("Invalid remotePath")))
        } else {
            uploadToCloud(remotePath, bucket) { it.putFile(file) }
        }
    }
    private val uploadTasks = Collections.synchronizedMap(mutableMapOf<String, UploadTask>())
    override suspend fun listFiles(remotePath: String, bucket: UrlSource): List<String> {
        if (remotePath.isBlank()) {
            return emptyList()
        } else {
            return suspendCoroutine { continuation ->
                val reference = getReference(remotePath, bucket)
                val task = reference.listAll().addOnSuccessListener {
                    continuation.resume(it.items.map { it.name })
                }.addOnFailureListener {
                    // A failed listing resumes with an empty list, the same result as a blank
                    // remotePath; only item names are collected, not folder prefixes.
                    continuation.resume(emptyList())
                }
            }
        }
    }

}
