/*
 * Declares the open and clear callbacks that BrariTixScreenAnalytics logs.
 */
package app.analytics3

interface BrariTixScreenTracker {
    fun onBrariTixOpen()
    fun onBrariTixClear()
}
