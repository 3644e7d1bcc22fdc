/*
 * Menu change callbacks; the per-type callback does nothing unless it is overridden.
 */
package app.interactor

interface MenuListener {
    fun onMenuTypeChanged(type: String, count: Int?) {
    }
    fun onMenuCountChanged(count: Int?)
}
