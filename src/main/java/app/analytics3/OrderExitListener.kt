package app.analytics3

import android.content.Intent

/**
 * Callbacks for the dialog shown when leaving an order screen.
 */
interface OrderExitListener {
    fun showOrderExit()
    fun confirmOrderExit()
    /**
     * Must run before showOrderExit so the order id is known.
     */
    fun handleIntent(extras: Intent?)
}
