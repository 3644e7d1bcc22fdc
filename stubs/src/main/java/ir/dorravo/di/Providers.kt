// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.di

import android.content.Context
import ir.dorravo.internal.MetrixGlobalLifecycle
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.ServerConfig
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider
import ir.dorravo.internal.utils.common.ApplicationInfoHelper
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.lifecycle.Lifecycle
import ir.dorravo.referrer.Referrer
import ir.dorravo.referrer.internal.ReferrerLifecycle

/** The application context, set once when the SDK starts. */
object Context_Provider : Provider<Context> {
    @Volatile
    var context: Context? = null

    override fun get(): Context = checkNotNull(context) { "Metrix is not initialized: no context" }
}

/** Extra Moshi factories (the event types) must be set before the first get(). */
object MetrixMoshi_Provider : Provider<MetrixMoshi> {
    @Volatile
    var factories: List<com.squareup.moshi.JsonAdapter.Factory> = emptyList()
    private val instance by lazy { MetrixMoshi(factories) }
    override fun get() = instance
}

object MetrixStorage_Provider : Provider<MetrixStorage> {
    private val instance by lazy { MetrixStorage(Context_Provider.get(), MetrixMoshi_Provider.get()) }
    override fun get() = instance
}

object ServerConfig_Provider : Provider<ServerConfig> {
    private val instance by lazy { ServerConfig() }
    override fun get() = instance
}

object MetrixGlobalLifecycle_Provider : Provider<MetrixGlobalLifecycle> {
    private val instance by lazy { MetrixGlobalLifecycle() }
    override fun get() = instance
}

object ApplicationInfoHelper_Provider : Provider<ApplicationInfoHelper> {
    private val instance by lazy { ApplicationInfoHelper(Context_Provider.get()) }
    override fun get() = instance
}

object DeviceInfoHelper_Provider : Provider<DeviceInfoHelper> {
    private val instance by lazy { DeviceInfoHelper(Context_Provider.get()) }
    override fun get() = instance
}

object AdvertisingInfoProvider_Provider : Provider<AdvertisingInfoProvider> {
    private val instance by lazy { AdvertisingInfoProvider() }
    override fun get() = instance
}

object Lifecycle_Provider : Provider<Lifecycle> {
    private val instance by lazy { Lifecycle() }
    override fun get() = instance
}

object ReferrerLifecycle_Provider : Provider<ReferrerLifecycle> {
    private val instance by lazy { ReferrerLifecycle() }
    override fun get() = instance
}

object Referrer_Provider : Provider<Referrer> {
    private val instance by lazy { Referrer(ReferrerLifecycle_Provider.get()) }
    override fun get() = instance
}
