/*
 * Builds the location Options from debug settings; its three lambdas query DebugManager each time
 * they run, so a changed debug value applies on the next read without rebuilding Options.
 */
package app.di

import debug.DebugKey
import debug.DebugManager
import location.LocationCenterImpl.Companion.Options

object LocationFactory {
    fun createLocationSource(debugManager: DebugManager): Options {
        return Options(true, {
            // An unset flag counts as off, so FakeLocation is read only while the flag is true.
            val enabled = debugManager.getValue(DebugKey.FakeLocationEnabled) ?: false
            if (enabled) {
                debugManager.getValue(DebugKey.FakeLocation)
            } else {
                null
            }
        }, {
            // An unset delay becomes 0L.
            debugManager.getValue(DebugKey.UpdateDelay) ?: 0L
        }, {
            val isDisabled = debugManager.getValue(DebugKey.LocationCachingDisabled)
            // Only an explicit "false" yields true; an unset value yields null
            if (isDisabled == false) true else null
        })
    }
}
