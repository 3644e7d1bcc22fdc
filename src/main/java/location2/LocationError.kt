/*
 * Error value holding an optional throwable and optional extra data, both null by default.
 */
package location2

data class LocationError(
  val exception: Throwable? = null,
  val data: Any? = null,
)
