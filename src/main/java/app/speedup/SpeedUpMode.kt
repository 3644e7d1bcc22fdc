/*
 * Closed set of speed-up modes, each tagged with a string value.
 */
package app.speedup

sealed class SpeedUpMode(val value: String) {

    object Automatic : SpeedUpMode("automatic")
    object Manual : SpeedUpMode("manually")
}
