package app.interactor

import android.net.Uri
import app.model.ValidateImageResult

/**
 * Port for image validation use cases.
 */
interface DocumentRecognizer {
    /**
     * isFaceRequired and text describe what the image must contain for the result to pass.
     */
    suspend fun recognize(image: Uri, isFaceRequired: Boolean, text: List<String>): ValidateImageResult
}
