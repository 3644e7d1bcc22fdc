/*
 * Lazily builds a single AttributionManager on the first get() call, wiring in instances from the
 * other providers, and returns that same instance on later calls.
 */
package ir.dorravo

import ir.dorravo.di.ApplicationInfoHelper_Provider
import ir.dorravo.di.MetrixStorage_Provider
import ir.dorravo.internal.MetrixLifecycle_Provider
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.messaging.EventCourier_Provider
import ir.dorravo.network.NetworkCourier_Provider
import ir.dorravo.session.MetrixAppLifecycleListener_Provider

internal object AttributionManager_Provider : Provider<AttributionManager> {

    private lateinit var instance: AttributionManager

    override fun get(): AttributionManager {
        // The lateinit field also serves as the created flag, and checking isInitialized avoids
        // reading it before assignment, which would throw.
        if (!this::instance.isInitialized) {
            instance = AttributionManager(
                MetrixLifecycle_Provider.get(),
                NetworkCourier_Provider.get(),
                EventCourier_Provider.get(),
                ApplicationInfoHelper_Provider.get(),
                MetrixAppLifecycleListener_Provider.get(),
                MetrixStorage_Provider.get()
            )

        }
        return instance
    }

}
