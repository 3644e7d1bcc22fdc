package location

/**
 * The location center's own state: STARTED while it is subscribed to its provider, STOPPED otherwise.
 */
enum class LocationCenterState {
    STARTED,
    STOPPED
}
