/*
 * Declares the two blocked-region events that BlockRegionAnalytics logs.
 */
package app.analytics3

interface BlockRegionTracker {
    fun onBlockRegionCall()
    fun onBlockRegionShown()
}
