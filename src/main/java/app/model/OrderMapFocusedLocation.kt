/*
 * Bundles one map focus request: an optional location, one of two focus types, a zoom and an
 * animate flag, all nullable.
 */
package app.model

import android.location.Location

data class OrderMapFocusedLocation(
    val location: Location? = null,
    val type: MapFocusType? = null,
    val zoom : Float? = null,
    val animate : Boolean? = null
) {
    sealed class MapFocusType {
        object MapFocusTypeFirst : MapFocusType()
        object MapFocusTypeSecond : MapFocusType()
    }
}
