/*
 * Declares a single release hook for implementers.
 */
package app.interactor

interface Releasable {
    fun release()
}
