/*
 * Declares the arrears events that ArrearsAnalytics sends, each as one logged event.
 */
package app.analytics3

interface ArrearsTracker {
    fun onArrearsShown(isArrears: Boolean)
    fun onArrearsOpen()
    fun onArrearsAction(type: String?)
    fun onArrearsMore(count: Int)
}
