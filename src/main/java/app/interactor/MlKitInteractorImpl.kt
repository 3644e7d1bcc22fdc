/*
 * Checks an image at a Uri for a face and for required text, using an ML Kit accurate face
 * detector and a Latin text recognizer that are built once per instance. recognize runs the face
 * check, then the text check. Each check turns the task's completion callback into a suspend call.
 * An unsuccessful task or an exception in the listener resolves as false instead of propagating.
 */
package app.interactor

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import app.model.ValidateImageResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MlKitInteractorImpl(
	private val context: Context
): DocumentRecognizer {

	private val faceDetectorOptions = FaceDetectorOptions.Builder()
		.setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
		.build()

	private val faceDetector = FaceDetection.getClient(faceDetectorOptions)

	private val textRecognizer: TextRecognizer =
		TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

	// Every comma-separated keyword has to occur in the text, ignoring case
	private fun containsAllKeywords(text: String, keywords: String): Boolean {
		// Blank pieces and surrounding spaces are kept. "a, b" requires " b" with its leading
		// space, and "a,,b" yields an empty keyword, which every text contains.
		val wordsToCheck = keywords.split(',')
		return wordsToCheck.all { text.contains(it, ignoreCase = true) }
	}

	override suspend fun recognize(image: Uri, isFaceRequired: Boolean, text: List<String>): ValidateImageResult {
		val isFaceValidated = if (!isFaceRequired) true else hasFace(image)
		// An empty entry list passes without running recognition at all.
		val isTextValidated = text.isEmpty() || hasRequiredText(image, text)

		return ValidateImageResult(
			isFaceValidated = isFaceValidated,
			isTextValidated = isTextValidated,
			result = isFaceValidated && isTextValidated
		)
	}

	/**
	 * Resumes true only when detection succeeds and finds at least one face.
	 */
	suspend fun hasFace(image: Uri): Boolean {
		return suspendCoroutine { cont ->
			val image = InputImage.fromFilePath(context, image)
			faceDetector.process(image)
				.addOnCompleteListener {
					try {
						cont.resume(
							if (it.isSuccessful) {
								it.result.isNotEmpty()
							} else {
								false
							}
						)
					} catch (ex: Throwable) {
						ex.printStackTrace()
						cont.resume(false)
					}
				}
		}
	}

	// True when the recognized text satisfies at least one of the keyword entries
	suspend fun hasRequiredText(image: Uri, text: List<String>): Boolean {
		// Called directly with no entries, this returns false, whereas recognize treats no entries
		// as passed.
		if (text.isEmpty()) {
			return false
		}

		return suspendCoroutine { cont ->
			val image = InputImage.fromFilePath(context, image)
			textRecognizer.process(image)
				.addOnCompleteListener { task ->
					try {
						if (task.isSuccessful) {
							val resultText = task.result.text
							// For example, with entries ["passport,number", "id"] and recognized
							// text "ID card", the first entry fails but "id" matches ignoring
							// case, so the result is true.
							val containsText = text.any { containsAllKeywords(resultText, it) }
							cont.resume(containsText)
						} else {
							cont.resume(false)
						}
					} catch (ex: Throwable) {
						ex.printStackTrace()
						cont.resume(false)
					}
				}

		}
	}

}
