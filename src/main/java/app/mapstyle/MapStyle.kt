/*
 * Wraps the binary content of a map style, which may be null.
 */
package app.mapstyle

import com.rallevia.core.BinaryData

data class MapStyle(
    val binaryData: BinaryData?
)
