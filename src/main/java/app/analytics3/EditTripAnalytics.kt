/*
 * Turns each edit-trip screen callback into one analytics event. Section numbers, the comment's
 * length and the price go as text parameters.
 */
package app.analytics3

import analytics2.AnalyticsSink

/**
 * Edit-trip events, named like the other trackers: b a press, w a display, s an event.
 */
class EditTripAnalytics(private val analytics: AnalyticsSink) : EditTripListener {

    override fun screenOpened() {
        analytics.logEvent("wEditTrip")
    }

    /**
     * The tapped section is sent as its decimal text, e.g. 2 becomes "2".
     */
    override fun pointClick(section: Int) {
        analytics.logEventParam("bEditTripPoint", "section", section.toString())
    }

    override fun addPointClick() {
        analytics.logEvent("bEditTripAddPoint")
    }

    override fun pointEdit(section: Int) {
        analytics.logEventParam("bEditTripPointEdit", "section", section.toString())
    }

    override fun swapPointsClick() {
        analytics.logEvent("bEditTripSwapPoints")
    }

    /**
     * Sends only the comment's length, never its text; an empty comment sends "0".
     */
    override fun commentChanged(comment: String) {
        analytics.logEventParam("sEditTripComment", "length", comment.length.toString())
    }

    override fun tripChanged() {
        analytics.logEvent("sEditTripSaved")
    }

    override fun tripChangeFailed() {
        analytics.logEvent("sEditTripFailed")
    }

    /**
     * A null tripId sends an empty oid, and the price goes as the caller formatted it.
     */
    override fun priceShown(tripId: Long?, price: String) {
        analytics.logEventWithParams(
            "wEditTripPrice", mapOf(
                "oid" to (tripId?.toString() ?: ""),
                "price" to price,
            )
        )
    }
}
