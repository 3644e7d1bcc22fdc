/*
 * Lists the helper objects the SDK's internal code asks for and gives one default implementation.
 * Default forwards most calls to the matching provider's get, so callers receive whatever that
 * provider returns. geo and sim are created inside Default on first request and reused after that.
 * simInfoHelper needs Context_Provider to hold a context first, and MetrixSdk.start sets it before
 * registering this component.
 */
package ir.dorravo.di

import ir.dorravo.AttributionManager
import ir.dorravo.AttributionManager_Provider
import ir.dorravo.UserConfiguration
import ir.dorravo.UserConfiguration_Provider
import ir.dorravo.UserInfoHolder
import ir.dorravo.UserInfoHolder_Provider
import ir.dorravo.internal.utils.common.ApplicationInfoHelper
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.referrer.Referrer
import ir.dorravo.utils.DeviceIdHelper
import ir.dorravo.utils.DeviceIdHelper_Provider
import ir.dorravo.utils.DeviceInfoProvider
import ir.dorravo.utils.DeviceInfoProvider_Provider
import ir.dorravo.utils.GeoUtils
import ir.dorravo.utils.NetworkInfoHelper
import ir.dorravo.utils.NetworkInfoHelper_Provider
import ir.dorravo.utils.SimInfoHelper

/**
 * The SDK's component as the parcel stamps read it (through MetrixInternals.getComponent); the
 * default one hands out the objects of the providers.
 */
internal interface MetrixComponent {
    fun attributionManager(): AttributionManager
    fun applicationInfoHelper(): ApplicationInfoHelper
    fun networkInfoHelper(): NetworkInfoHelper
    fun deviceInfoProvider(): DeviceInfoProvider
    fun deviceInfoHelper(): DeviceInfoHelper
    fun deviceIdHelper(): DeviceIdHelper
    fun userConfiguration(): UserConfiguration
    fun userIdHolder(): UserInfoHolder
    fun referrer(): Referrer
    fun geoUtils(): GeoUtils
    fun simInfoHelper(): SimInfoHelper

    object Default : MetrixComponent {
        /**
         * by lazy builds GeoUtils on the first geoUtils call and returns that same instance
         * afterwards, with lazy's default synchronized initialization.
         */
        private val geo by lazy { GeoUtils() }
        /**
         * The context is read only when simInfoHelper is first called. Default can therefore be
         * referenced before the context is set, as long as that first call comes later.
         */
        private val sim by lazy { SimInfoHelper(Context_Provider.get()) }

        override fun attributionManager() = AttributionManager_Provider.get()
        override fun applicationInfoHelper() = ApplicationInfoHelper_Provider.get()
        override fun networkInfoHelper() = NetworkInfoHelper_Provider.get()
        override fun deviceInfoProvider() = DeviceInfoProvider_Provider.get()
        override fun deviceInfoHelper() = DeviceInfoHelper_Provider.get()
        override fun deviceIdHelper() = DeviceIdHelper_Provider.get()
        override fun userConfiguration() = UserConfiguration_Provider.get()
        override fun userIdHolder() = UserInfoHolder_Provider.get()
        override fun referrer() = Referrer_Provider.get()
        override fun geoUtils() = geo
        override fun simInfoHelper() = sim
    }
}
