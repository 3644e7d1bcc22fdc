package app.interactor

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import state.LoadState
import state.UrlSource

/**
 * Interactor for cloud storage operations related to personal identity data.
 *
 * This interactor handles uploading and listing personal identity documents
 * in cloud storage, with optional image scaling before upload.
 */
interface CloudStorageInteractor {

    /**
     * Uploads personal identity data to cloud storage after scaling the image.
     *
     * @param file the image to upload
     * @param dataType identifier for the document type
     * @param maxWidth maximum width for image scaling
     * @param maxHeight maximum height for image scaling
     * @param context application context for file operations
     * @param bucket the source for determining upload location
     * @return flow emitting upload state changes
     */
    suspend fun uploadPersonalData(file: Uri, dataType: String, maxWidth: Int, maxHeight: Int, context: Context, bucket: UrlSource): Flow<LoadState>

    /**
     * Retrieves a list of available uploaded personal data files.
     *
     * @param context application context
     * @param bucket the source for determining retrieval location
     * @return list of file names/paths
     */
    suspend fun getUploadedPersonalDataList(context: Context, bucket: UrlSource): List<String>

    /**
     * Uploads personal data directly without image processing.
     *
     * @param file the file to upload
     * @param dataType identifier for the document type
     * @param context application context
     * @param bucket the source for determining upload location
     * @return flow emitting upload state changes
     */
    suspend fun uploadPersonalDataDirect(file: Uri, dataType: String, context: Context, bucket: UrlSource): Flow<LoadState>

}
