/*
 * Lazily creates one MetrixAppLifecycleListener from the provided lifecycle and server config on
 * the first get; its constructor subscribes to resumes, so that first get starts tracking.
 */
package ir.dorravo.session

import ir.dorravo.di.Lifecycle_Provider
import ir.dorravo.di.ServerConfig_Provider
import ir.dorravo.internal.utils.common.di.Provider

internal object MetrixAppLifecycleListener_Provider : Provider<MetrixAppLifecycleListener> {
    private lateinit var instance: MetrixAppLifecycleListener

    override fun get(): MetrixAppLifecycleListener {
        if (!::instance.isInitialized) instance = MetrixAppLifecycleListener(
                lifecycle = Lifecycle_Provider.get(),
                serverConfig = ServerConfig_Provider.get())
        return instance
    }
}
