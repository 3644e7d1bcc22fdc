/*
 * Holds the manual price range, step, start index and currency for display.
 */
package app.speedup

data class SpeedUpManualDataset(
    val min: Double,
    val max: Double,
    val isMinMaxVisible: Boolean,
    val step: Double,
    val index: Int,
    val currency: String?
)
