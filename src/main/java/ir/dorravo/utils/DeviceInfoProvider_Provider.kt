/*
 * Builds one DeviceInfoProvider on the first get() from the shared context and DeviceInfoHelper
 * providers. Each later call returns that stored instance, so all callers share it.
 */
package ir.dorravo.utils

import ir.dorravo.di.Context_Provider
import ir.dorravo.di.DeviceInfoHelper_Provider
import ir.dorravo.internal.utils.common.di.Provider

internal object DeviceInfoProvider_Provider: Provider<DeviceInfoProvider> {

    private lateinit var instance: DeviceInfoProvider

    override fun get(): DeviceInfoProvider {
        if (!this::instance.isInitialized) {
            instance = DeviceInfoProvider(
                Context_Provider.get(),
                DeviceInfoHelper_Provider.get()
            )
        }
        return instance
    }

}
