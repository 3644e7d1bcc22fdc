package app.interactor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.data.RemoteFileStorage
import app.ui2.DeviceIdProvider
import debug.DebugManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import state.LoadState
import state.UrlSource
import pictures.PictureType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Firebase Cloud Storage implementation for uploading personal identity documents.
 *
 * This interactor handles:
 * - Image resizing with aspect ratio preservation
 * - EXIF orientation metadata preservation
 * - File storage organization by user
 *
 * @property repository the remote file storage repository
 * @property authInteractor used to get the current user ID
 * @property debugManager used to build the storage path
 */
class FirebaseCloudStorageInteractorImpl(
    private val repository: RemoteFileStorage,
    private val authInteractor: AuthInteractor,
    private val debugManager: DebugManager,
) : CloudStorageInteractor {

    /**
     * Resizes the image if needed and delegates upload to the remote repository.
     *
     * @param file the original image URI from device storage
     * @param dataType the document type name
     * @param maxWidth maximum allowed image width in pixels
     * @param maxHeight maximum allowed image height in pixels
     * @param context application context
     * @param bucket upload source strategy
     * @return a flow emitting upload state updates
     */
    override suspend fun uploadPersonalData(
        file: Uri,
        dataType: String,
        maxWidth: Int,
        maxHeight: Int,
        context: Context,
        bucket: UrlSource,
    ): Flow<LoadState> {
        // Decoding, scaling and file writes run off the caller's thread.
        return withContext(Dispatchers.IO) {
            val scaledImage: Uri
            try {
                scaledImage = compressImageToFile(file, maxWidth, maxHeight, context)
            } catch (e: Exception) {
                // Any failure while preparing the image becomes a single Error emission instead of
                // an exception.
                return@withContext flowOf(LoadState.Error(e))
            }
            repository.uploadFile(scaledImage, buildStoragePath(dataType, context), bucket)
        }
    }

    override suspend fun getUploadedPersonalDataList(context: Context, bucket: UrlSource): List<String> {
        return withContext(Dispatchers.IO) {
            // An empty data type still yields the user's folder; only the folder part of the path
            // is used.
            repository.listFiles(buildStoragePath("", context).first, bucket)
        }
    }

    override suspend fun uploadPersonalDataDirect(
        file: Uri,
        dataType: String,
        context: Context,
        bucket: UrlSource
    ): Flow<LoadState> {
        return withContext(Dispatchers.IO) {
            repository.uploadFile(file, buildStoragePath(dataType, context), bucket)
        }
    }

    private fun scaleToFit(w: Int, h: Int, maxW: Int, maxH: Int): Pair<Int, Int> {
        // Images already within both limits keep their original size.
        if (w <= maxW && h <= maxH) return w to h
        val fw = w.toFloat(); val fh = h.toFloat()
        // The tighter of the two limits picks the scale, e.g. 4000x3000 with limits 1000x1000 gives 0.25
        // and 1000x750.
        val scale: Float = minOf(maxW / fw, maxH / fh, 1f)
        // Clamping keeps rounding from exceeding the limits.
        val newW = (fw * scale).roundToInt().coerceAtMost(maxW)
        val newH = (fh * scale).roundToInt().coerceAtMost(maxH)
        return newW to newH
    }

    @Throws(IOException::class)
    private fun compressImageToFile(src: Uri, maxW: Int, maxH: Int, context: Context): Uri {
        val resolver = context.contentResolver
        // Orientation of the source image, normal if it cannot be read
        val orientation = runCatching { resolver.openInputStream(src)?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) } ?: ExifInterface.ORIENTATION_NORMAL }.getOrElse { ExifInterface.ORIENTATION_NORMAL }
        val stream = resolver.openInputStream(src) ?: throw RuntimeException("Error decoding source image")
        // Full pixels are decoded; scaling happens afterwards with createScaledBitmap.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = false }
        val bitmap: Bitmap = stream.use { BitmapFactory.decodeStream(it, null, opts) } ?: throw RuntimeException("Error decoding source image")
        val (tw, th) = scaleToFit(bitmap.width, bitmap.height, maxW, maxH)
        val scaled = Bitmap.createScaledBitmap(bitmap, tw, th, true)
        // Every upload writes to the same file name, so each call overwrites the previous result.
        val compressedFile = File(context.getDir(PictureType.TEMP.dir, 0), "cloud_storage_cache")
        // Quality 100 keeps JPEG loss to a minimum; the size saving comes from the scaling alone.
        FileOutputStream(compressedFile).use { out -> scaled.compress(Bitmap.CompressFormat.JPEG, 100, out) }
        // Decoding drops EXIF data, so the original orientation is written back to keep the image
        // upright.
        ExifInterface(compressedFile).apply { setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString()); saveAttributes() }
        return Uri.fromFile(compressedFile)
    }

    private fun buildStoragePath(dataType: String, context: Context): Pair<String, String> {
        val userId = authInteractor.getUser().idPhone
        // Falls back to "0" when no country code is available.
        val mcc = DeviceIdProvider(context, debugManager).getMcc() ?: "0"

        // Without a user id both the folder and the file name are empty strings.
        if (userId == null) return "" to ""

        // Files are grouped by country code and user, and named after the data type, e.g.
        // passport.jpg.
        return ("UserIdentity/$mcc/$userId") to "$dataType.jpg"
    }

    companion object
}
