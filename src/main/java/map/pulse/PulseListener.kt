/*
 * Callback contract for a pulse's visibility and position changes.
 */
package map.pulse

interface PulseListener {
    fun onVisibilityChanged(isVisible: Boolean)
    fun onPositionChanged(latitude: Float, longitude: Float)
}
