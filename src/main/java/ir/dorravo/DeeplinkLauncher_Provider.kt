/*
 * Builds one DeeplinkLauncher on the first get() call, using the instances from the other
 * providers, and returns that same instance on every later call.
 */
package ir.dorravo

import ir.dorravo.di.ApplicationInfoHelper_Provider
import ir.dorravo.di.Context_Provider
import ir.dorravo.di.MetrixStorage_Provider
import ir.dorravo.di.ReferrerLifecycle_Provider
import ir.dorravo.di.Referrer_Provider
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.network.NetworkCourier_Provider
import ir.dorravo.session.SessionIdProvider_Provider

internal object DeeplinkLauncher_Provider : Provider<DeeplinkLauncher> {
    private lateinit var instance: DeeplinkLauncher

    override fun get(): DeeplinkLauncher {
        // The isInitialized check means the dependency providers are only asked for their
        // instances on the first request.
        if (!::instance.isInitialized) {
            instance = DeeplinkLauncher(
                SessionIdProvider_Provider.get(),
                NetworkCourier_Provider.get(),
                ReferrerLifecycle_Provider.get(),
                Referrer_Provider.get(),
                Context_Provider.get(),
                ApplicationInfoHelper_Provider.get(),
                MetrixStorage_Provider.get()
            )
        }
        return instance
    }
}
