/*
 * Contract for logging access requests, granted access and skipped access.
 */
package app.analytics3

interface AccessAnalytics {
    fun trackAccessRequest(type: String, name: Int)
    fun trackAccess(type: String)
    fun trackSkipAccess(type: String)
}
