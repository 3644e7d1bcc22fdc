/*
 * Panel state callbacks; only onReset is required, and error and info default to doing nothing.
 */
package app.tariffs.widget

interface PanelStateListener {
    fun onReset()
    fun onError(message: String?) {}
    fun onInfo(message: String?) {}
}
