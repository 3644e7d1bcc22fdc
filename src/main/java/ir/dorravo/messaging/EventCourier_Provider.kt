/*
 * Supplies one shared EventCourier, building it from the other providers on first request.
 */
package ir.dorravo.messaging

import ir.dorravo.UserConfiguration_Provider
import ir.dorravo.di.ServerConfig_Provider
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.session.LastSessionHolder_Provider
import ir.dorravo.session.SessionIdProvider_Provider
import ir.dorravo.utils.NetworkInfoHelper_Provider

internal object EventCourier_Provider : Provider<EventCourier> {
    private var instance: EventCourier? = null
    override fun get(): EventCourier {
        // After the first call the stored instance is returned, so later calls reuse the same
        // courier and the same dependencies.
        return instance ?: EventCourier(
            PostOffice_Provider.get(),
            SessionIdProvider_Provider.get(),
            ServerConfig_Provider.get(),
            UserConfiguration_Provider.get(),
            LastSessionHolder_Provider.get(),
            NetworkInfoHelper_Provider.get()
        ).also {
            instance = it
        }
    }
}
