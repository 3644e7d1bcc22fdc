/*
 * Contract for the cancellation-forfeit screen: display, back, and the chosen button.
 */
package app.analytics3

import com.priravik.priravik.struct.CancelTripPenaltyInfo

interface CancelPenaltyAnalytics {

    fun trackForfeitShown()

    fun trackBack()

    fun trackForfeitChoice(button: CancelTripPenaltyInfo.Button)

}
