package events

/** What the trip screen is asked to do: close, show data it received, or open the trip's contacts. */
enum class TripEvent {
    CLOSE,
    SHOW_DATA,
    CONTACT
}
