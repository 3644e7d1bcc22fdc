/*
 * Holds an AnalyticsSink and implements AppPreferences, declaring no members of its own.
 */
package app.analytics3

import analytics2.AnalyticsSink

class DriverAnalytics(private val analytics: AnalyticsSink) : AppPreferences {

}
