/*
 * Callbacks for a panel being opened, resized and closed.
 */
package app.tariffs.widget

interface PanelActions {
    fun onOpen()
    fun onResize(x: Int, y: Int, h: Int)
    fun onClose()
}
