/*
 * Exposes the geocode key and flags for the geocode-related features.
 */
package app.data

interface GeocodeConfig {
    val key: String?
    val isPririViaEnabled: Boolean
    fun hasGeocodeKey(): Boolean
    val isAutocompleteEnabled: Boolean
    val isRoutingEnabled: Boolean
}
