/*
 * Carries separate face and text validation flags for an image, plus an overall result flag.
 */
package app.model

data class ValidateImageResult(
  val isFaceValidated: Boolean,
  val isTextValidated: Boolean,
  val result: Boolean
)
