/*
 * Declares callbacks for choosing a SpeedUpMode with an optional price, and for resetting it.
 */
package app.analytics3

import app.speedup.SpeedUpMode

interface OrderModeTracker {
    fun onModeSelected(mode: SpeedUpMode, price: Double?)
    fun onModeReset()
}
