package app.analytics3

import android.content.Intent

/**
 * Callbacks for the dialog shown when leaving an order screen.
 */
interface OrderExitListener {
    fun onScreenStarted()
    fun onConfirmClicked()
    /**
     * Must run before onScreenStarted so the order id is known.
     */
    fun onScreenOpened(extras: Intent?)
}
