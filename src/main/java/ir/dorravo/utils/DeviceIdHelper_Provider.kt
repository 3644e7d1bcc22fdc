/*
 * Builds one DeviceIdHelper on the first get(), taking the context, OAID client and advertising
 * info provider from their own providers. It returns that same instance on later calls.
 */
package ir.dorravo.utils

import ir.dorravo.di.AdvertisingInfoProvider_Provider
import ir.dorravo.di.Context_Provider
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.utils.oaid.OpenDeviceIdentifierClient_Provider

internal object DeviceIdHelper_Provider: Provider<DeviceIdHelper> {

    private lateinit var instance: DeviceIdHelper

    override fun get(): DeviceIdHelper {
        if (!this::instance.isInitialized) {
            instance = DeviceIdHelper(
                Context_Provider.get(),
                OpenDeviceIdentifierClient_Provider.get(),
                AdvertisingInfoProvider_Provider.get()
            )
        }
        return instance
    }

}
