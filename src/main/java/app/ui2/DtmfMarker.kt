package app.ui2

import json.JsonName

/**
 * Marker strings mapped by JSON name for connection, menu, region and authorization cases.
 */
data class DtmfMarker(
        @JsonName("NoConnection")	val noConnection: String,
        @JsonName("Menu")	val menu: String,
        @JsonName("RegionBlocked")	val regionBlocked: String,
        @JsonName("AuthorizationError")	val authorizationError: String
)
